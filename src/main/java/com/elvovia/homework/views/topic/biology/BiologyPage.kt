/*
 * Renders a biology question screen that shows a single question form until the view model has
 * chat data, then switches to a chat list. The premium flag from the shared purchase view model
 * drives the free count display and the bottom spacer. The same flag is handed to BiologyViewModel
 * when it is created, together with the context and topicId. Both the Post and send actions go
 * through freeCountManager.useFreeCount, which takes isPremium and navController and receives the
 * view model call as its trailing lambda. An error toast is composed after the scaffold whenever
 * showError is true.
 */
package com.elvovia.homework.views.topic.biology

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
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
fun BiologyPage(topicId: String, navController: NavHostController) {
    val context = LocalContext.current
    val purchaseViewModel = koinInject<InAppPurchaseViewModel>()
    // The initial value is false, so until the LiveData emits, a premium user is treated as free
    // and TextCountFree is shown.
    val isPremium by purchaseViewModel.isPremium.observeAsState(false)
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium)
    // These parameters are used only when Koin builds the view model; recompositions normally
    // reuse the instance already stored for this owner.
    val viewModel = koinViewModel<BiologyViewModel> {
        parametersOf(
            context,
            topicId,
            purchaseViewModel
        )
    }
    val showError by viewModel.showError.observeAsState(false)
    val textError by viewModel.textError.observeAsState("")
    // Starting at true makes the Loading overlay appear on first composition while data is still
    // empty.
    val showLoading by viewModel.showLoading.observeAsState(true)
    val data by viewModel.data.observeAsState(initial = emptyList())
    val textInput by viewModel.textInput.observeAsState("")
    val countFree = viewModel.freeCountManager.displayCountFree.observeAsState(initial = 0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = MyColor().bgScaffold,
        topBar = { TopicAppBar("Biology") { navController.navigateUp() } },
        content = { padding ->
            if (data.isEmpty()) LazyColumn(
                modifier = Modifier
                    .imePadding()
                    .padding(
                        horizontal = AppUtils.paddingHorizontalPage
                    ),
                contentPadding = padding
            ) {
                // The whole form sits in one lazy item, so the column scrolls it as a single block
                // above the IME padding.
                item {
                    BoxInput(textInput, {
                        viewModel.onValueChange(it)
                    }, "Question:")

                    Spacer(modifier = AppUtils.heigth32)

                    if (!isPremium)
                        TextCountFree(countFree.value)

                    // onPostButton is passed as the trailing lambda, so whether and when it runs
                    // is left to useFreeCount.
                    ButtonCustom("Post") {
                        viewModel.freeCountManager.useFreeCount(
                            isPremium,
                            navController
                        ) {
                            viewModel.onPostButton()
                        }
                    }

                    Spacer(modifier = bottomTopicWithStatePurchase)
                }
            } else {
                // Once data has entries, the chat widget owns input and sending; its positional
                // arguments must stay in this order.
                ListChatWidget(
                    padding,
                    data,
                    textInput,
                    {
                        viewModel.onValueChange(it)
                    },
                    {
                        viewModel.freeCountManager.useFreeCount(
                            isPremium,
                            navController
                        ) {
                            viewModel.onSendButton()
                        }
                    },
                    showLoading,
                    countFree.value,
                    isPremium
                )
            }

            if (showLoading && data.isEmpty()) Loading()
        }
    )

    // hideError is called before the toast in the same pass that read showError as true.
    if (showError) {
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }

    // app lifecyle
    SetDisableOpenAdsEffect()
}
