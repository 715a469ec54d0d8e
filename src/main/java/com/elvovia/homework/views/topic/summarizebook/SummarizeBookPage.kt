/*
 * Shows a book-summary screen that starts as a form (title input, language picker, free-use
 * counter for non-premium users and a Post button) and switches to a chat view once the view
 * model's message list is non-empty. A view model built with the screen's context, topic id and
 * the shared purchase view model holds the state, and the screen reads its LiveData fields as
 * Compose state. Both send paths pass the view model call as a callback to the free-count manager,
 * along with the premium flag and the nav controller. Errors show as a toast.
 */
package com.elvovia.homework.views.topic.summarizebook

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.BoxAdvancedLanguage
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.button.ButtonCustom
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun SummarizeBookPage(
    topicId: String,
    navController: NavHostController
) {
    val context = LocalContext.current
    // The picked language lives in remember, so it starts at English and keeps the user's choice
    // across recompositions of this page.
    val language = remember { mutableStateOf(LanguageEnum.English) }
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    // Until the LiveData emits, the user counts as non-premium, so the counter shows and the
    // free-count step gets isPremium false.
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(initial = false)

    // This is recomputed whenever isPremium changes, so the space below the Post button follows
    // the purchase state.
    val bottomTopic =
        AppUtils.getBottomTopicWithStatePurchase(hasPurchased = isPremium)
    // Koin builds the view model with these parameters when it is first created for this owner;
    // later recompositions get the same instance.
    val summarizeBookViewModel: SummarizeBookViewModel = koinViewModel(
        parameters = {
            parametersOf(
                context,
                topicId,
                inAppPurchaseViewModel
            )
        }
    )
    val showError by summarizeBookViewModel.showError.observeAsState(initial = false)
    val textError by summarizeBookViewModel.textError.observeAsState(initial = "")
    // Loading starts true, so the overlay below covers the empty form until the view model first
    // emits.
    val showLoading by summarizeBookViewModel.showLoading.observeAsState(initial = true)
    val chatData by summarizeBookViewModel.data.observeAsState(emptyList())
    val textInput by summarizeBookViewModel.textInput.observeAsState("")
    val countFree by summarizeBookViewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopicAppBar(title = "Summarize Book", onItemClick = { navController.navigateUp() }) },
        containerColor = MyColor().bgScaffold,
        content = { contentPadding ->
            if (chatData.isEmpty()) {
                // imePadding keeps the form above the on-screen keyboard while the title is typed.
                LazyColumn(
                    modifier = Modifier
                        .imePadding()
                        .padding(horizontal = AppUtils.paddingHorizontalPage),
                    contentPadding = contentPadding
                ) {
                    item {
                        BoxInput(
                            value = textInput,
                            onValueChange = { summarizeBookViewModel.onValueChange(it) },
                            hintText = "Title:"
                        )
                        Spacer(modifier = AppUtils.heigth32)
                        BoxAdvancedLanguage {
                            language.value = it
                        }
                        Spacer(modifier = AppUtils.heigth32)
                        // Premium users never see the counter, though their clicks still go
                        // through useFreeCount with isPremium true.
                        if (!isPremium) {
                            TextCountFree(countFree = countFree)
                        }
                        // The request is sent only from onItemClick, so the free-count step runs
                        // first. language.value is read at click time, so the latest pick is used.
                        ButtonCustom(title = "Post", onItemClick = {
                            summarizeBookViewModel.freeCountManager.useFreeCount(
                                isPremium = isPremium,
                                navController = navController,
                                onItemClick = {
                                    summarizeBookViewModel.onPostButton(language.value.title)
                                }
                            )
                        })
                        Spacer(modifier = bottomTopic)
                    }
                }
            } else {
                // Follow-ups call onSendButton rather than onPostButton. The picker is not shown
                // here, so the language chosen on the form keeps being sent.
                ListChatWidget(
                    contentPadding,
                    chatData,
                    textInput,
                    onValueChange = { summarizeBookViewModel.onValueChange(it) },
                    onItemClick = {
                        summarizeBookViewModel.freeCountManager.useFreeCount(
                            isPremium = isPremium,
                            navController = navController,
                            onItemClick = {
                                summarizeBookViewModel.onSendButton(language.value.title)
                            }
                        )
                    },
                    showLoading = showLoading,
                    countFree = countFree,
                    isPremium = isPremium
                )
            }
            if (showLoading && chatData.isEmpty()) {
                // The full-screen Loading appears only over the empty form. In chat mode the same
                // flag goes to ListChatWidget instead.
                Loading()
            }
        }
    )
    if (showError) {
        // hideError runs during composition before the toast is composed. Once showError turns
        // false, the next recomposition skips this block.
        summarizeBookViewModel.hideError()
        SweetToastUtil.SweetError(message = textError, padding = AppUtils.paddingToast)
    }
    // This effect is composed on every pass, whichever branch the Scaffold shows.
    SetDisableOpenAdsEffect()
}
