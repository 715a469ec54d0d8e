/*
 * Shows a page where the user enters text and posts it as a keyword-extraction request, and every
 * send is gated by a free-use counter that depends on the premium status from an injected purchase
 * view model. The page observes LiveData from ExtractKeywordsViewModel, which Koin builds with the
 * context, the topic id and that purchase view model. While the message list is empty, an input
 * form with a Post button is shown. Once messages exist, the page switches to a chat widget whose
 * send calls onSendButton. Errors appear as a toast, and SetDisableOpenAdsEffect runs for the
 * whole page.
 */
package com.elvovia.homework.views.topic.extractkeywords

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.button.ButtonCustom
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun ExtractKeywordsPage(
    topicId: String,
    navController: NavHostController,
) {

    val context = LocalContext.current
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    // Until the LiveData emits, the user is treated as non-premium, so the free counter shows and
    // non-premium bottom spacing is used.
    val isPremium = inAppPurchaseViewModel.isPremium.observeAsState(false)
    // This is recomputed on each recomposition from the current premium value, so the bottom
    // spacer changes as soon as the premium status arrives.
    val bottomWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium.value)

    // The parameters are only used when the view model is first created for this owner. Later
    // recompositions reuse the same instance and ignore new values.
    val viewModel: ExtractKeywordsViewModel = koinViewModel(
        parameters = { parametersOf(context, topicId, inAppPurchaseViewModel) },
    )

    val showError = viewModel.showError.observeAsState(false)
    val textError = viewModel.textError.observeAsState("")
    // The initial value is true, so the Loading overlay can appear on the first frame while data
    // is still empty.
    val showLoading = viewModel.showLoading.observeAsState(true)
    val data = viewModel.data.observeAsState(listOf())
    val textInput = viewModel.textInput.observeAsState("")
    val countFree = viewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar(
                title = "Extract Keywords",
                onItemClick = {
                    navController.navigateUp()
                }
            )
        },
        containerColor = MyColor().bgScaffold,
        content = { innerPadding: PaddingValues ->
            if (data.value.isEmpty()) {
                // The empty-list branch is the initial form. After a post adds items to data,
                // later sends go through ListChatWidget instead.
                LazyColumn(
                    contentPadding = innerPadding,
                    modifier = Modifier
                        .imePadding()
                        .padding(horizontal = AppUtils.paddingHorizontalPage),
                    content = {
                        item {
                            BoxInput(
                                value = textInput.value,
                                onValueChange = { viewModel.onValueChange(it) },
                                hintText = "Text:",
                            )
                            Spacer(modifier = AppUtils.heigth32)

                            // Premium users never see the remaining free count.
                            if (!isPremium.value) {
                                TextCountFree(countFree.value)
                            }
                            // The post is not called directly; it is handed to useFreeCount as
                            // onItemClick, the same as the chat send button.
                            ButtonCustom(title = "Post", onItemClick = {
                                viewModel.freeCountManager.useFreeCount(
                                    isPremium = isPremium.value,
                                    navController = navController,
                                    onItemClick = {
                                        viewModel.onPostButton()
                                    }
                                )
                            })

                            Spacer(modifier = bottomWithStatePurchase)
                        }
                    }
                )
            } else {
                // The chat input shares textInput and onValueChange with the form, so typed text
                // is kept in the view model across the switch between branches.
                ListChatWidget(
                    padding = innerPadding,
                    list = data.value,
                    textInput = textInput.value,
                    onValueChange = { viewModel.onValueChange(it) },
                    onItemClick = {
                        viewModel.freeCountManager.useFreeCount(
                            isPremium = isPremium.value,
                            navController = navController,
                            onItemClick = {
                                viewModel.onSendButton()
                            }
                        )
                    },
                    showLoading = showLoading.value,
                    countFree = countFree.value,
                    isPremium = isPremium.value
                )
            }

            if (showLoading.value && data.value.isEmpty()) {
                // The overlay covers only the form state. Once chat items exist, loading is passed
                // to ListChatWidget as showLoading instead.
                Loading()
            }
        }
    )

    if (showError.value) {
        // Called during composition before the toast, this clears the flag so a later
        // recomposition does not repeat the toast for the same error.
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError.value,
            padding = AppUtils.paddingToast,
        )
    }

    // It sits outside the Scaffold, so it applies whichever branch is shown.
    SetDisableOpenAdsEffect()
}
