/*
 * Renders the math topic screen, switching from a question form to a chat list once the
 * conversation holds messages. MathViewModel comes from Koin with the context, topic id and the
 * purchase view model, and each LiveData it exposes is observed so that any change recomposes the
 * page. Typing flows back through onValueChange. Both the Post and Send actions pass through
 * freeCountManager.useFreeCount with the current premium flag before reaching the view model.
 * Errors appear as a toast.
 */
package com.elvovia.homework.views.topic.math

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.button.ButtonCustom

@Composable
fun MathPage(topicId: String, navController: NavHostController) {
    val context: Context = LocalContext.current
    // koinInject resolves the purchase view model from Koin, and this same instance is passed into
    // MathViewModel's parameters below.
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    // isPremium starts as false until the LiveData emits, so the first frame shows the free-count
    // text and the free-user bottom spacing.
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    // Spacer modifier for the bottom of the form, chosen from the premium state and recomputed on
    // every recomposition.
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // koinViewModel keeps the view model across recompositions, so these three parameters matter
    // only when it is first created for this screen.
    val mathViewModel: MathViewModel =
        koinViewModel { parametersOf(context, topicId, inAppPurchaseViewModel) }
    val showError by mathViewModel.showError.observeAsState(false)
    val textError by mathViewModel.textError.observeAsState("")
    // Defaults to true, so the Loading overlay shows before the first emission while data is still
    // empty.
    val showLoading by mathViewModel.showLoading.observeAsState(true)
    val data by mathViewModel.data.observeAsState(emptyList())
    val textInput by mathViewModel.textInput.observeAsState("")
    // Free uses left, read from the view model's free-count manager and defaulting to 0 before it
    // emits.
    val countFree by mathViewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar(
                title = "Math",
                onItemClick = { navController.navigateUp() },
            )
        },
        containerColor = MyColor().bgScaffold
    ) { contentPadding ->
        // Question form until the conversation has messages, then the chat list
        if (data.isEmpty()) {
            LazyColumn(
                modifier = Modifier
                    .imePadding()
                    .padding(horizontal = AppUtils.paddingHorizontalPage),
                contentPadding = contentPadding
            ) {
                item {
                    BoxInput(
                        value = textInput,
                        onValueChange = { mathViewModel.onValueChange(it) },
                        hintText = "Question:"
                    )
                    Spacer(modifier = AppUtils.heigth32)
                    // The free-use count appears only for non-premium users; premium users see the
                    // button directly after the spacer.
                    if (!isPremium) TextCountFree(countFree)
                    // Posting is gated by useFreeCount; onPostButton runs only through onItemClick,
                    // the same gate used for sending in the chat view.
                    ButtonCustom(
                        title = "Post",
                        onItemClick = {
                            mathViewModel.freeCountManager.useFreeCount(
                                isPremium = isPremium,
                                navController = navController,
                                onItemClick = {
                                    mathViewModel.onPostButton()
                                }
                            )

                        }
                    )
                    Spacer(modifier = bottomTopicWithStatePurchase)
                }
            }
        } else {
            // The chat view gets the same input state and the same gated action, but here the
            // inner call is onSendButton rather than onPostButton.
            ListChatWidget(
                padding = contentPadding,
                list = data,
                textInput = textInput,
                onValueChange = { mathViewModel.onValueChange(it) },
                onItemClick = {
                    mathViewModel.freeCountManager.useFreeCount(
                        isPremium = isPremium,
                        navController = navController,
                        onItemClick = {
                            mathViewModel.onSendButton()
                        }
                    )
                },
                showLoading = showLoading,
                countFree = countFree,
                isPremium = isPremium
            )
        }

        // The overlay is drawn only over the empty-conversation form; once data has items,
        // showLoading is handed to ListChatWidget instead.
        if (showLoading && data.isEmpty()) {
            Loading()
        }
    }
    if (showError) {
        // hideError runs inside composition on each pass where showError is true, before
        // SweetError is composed with the current textError.
        mathViewModel.hideError()
        SweetToastUtil.SweetError(message = textError, padding = AppUtils.paddingToast)
    }
    // Composed unconditionally and outside the Scaffold, so it stays in the composition for as
    // long as this page is shown.
    SetDisableOpenAdsEffect()
}
