/*
 * Renders a chat screen as a scrolling message list above an optional free-count line and an input
 * bar. The caller owns the messages, the input text and the loading flag, and this widget only
 * passes the edits and clicks back through the callbacks.
 */
package com.elvovia.homework.views.components.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvovia.homework.network.models.ChatModel
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.app_lifecycle.HideBannerAdsInListChatEffect
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.loading.Typing


@Composable
fun ListChatWidget(
    padding: PaddingValues,
    list: List<ChatModel>,
    textInput: String,
    onValueChange: (String) -> Unit,
    onItemClick: () -> Unit,
    showLoading: Boolean,
    countFree: Int,
    isPremium: Boolean
) {
    val listState = rememberLazyListState()
    // Keep the newest message in view: scrolls when a message is added, not on every recomposition.
    LaunchedEffect(list.size) {
        // The target index is list.size, one more than the last message's index (three messages
        // sit at 0 to 2, target is 3).
        listState.animateScrollToItem(list.size)
    }

    // Being composables, these effects run only while this widget is in composition.
    HideBannerAdsInListChatEffect()
    SetDisableOpenAdsEffect()

    // imePadding lifts the whole column, input bar included, above the on-screen keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                state = listState,
                contentPadding = padding,
            ) {
                // Items are addressed by index with no keys.
                items(list.size) {
                    ChatMessage(list[it])
                }
            }

            if (showLoading) {
                // The Box stacks this on top of the list, and the bottom arrangement pins the
                // typing indicator 5dp above the area's bottom.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 5.dp),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    Typing()
                }
            }
        }

        // Premium users never see the free count.
        if (!isPremium) {
            TextCountFree(countFree)
        }
        BottomChat(textInput, onValueChange, onItemClick)
    }
}
