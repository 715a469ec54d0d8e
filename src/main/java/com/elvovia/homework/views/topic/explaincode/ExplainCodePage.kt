/*
 * Renders the explain-code screen, a single code input with a Post button while the chat list is
 * empty, switching to a chat widget once the view model's data has entries. The premium flag from
 * the purchase view model picks the bottom spacer and decides whether the free-use counter is
 * shown. Both Post and send are passed as callbacks to freeCountManager.useFreeCount rather than
 * calling the view model directly. Errors are shown as a toast, with hideError called during
 * composition.
 */
package com.elvovia.homework.views.topic.explaincode

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.button.ButtonCustom
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.parametersOf

@Composable
fun ExplainCodePage(
    topicId: String,
    navController: NavHostController
) {
    val context = LocalContext.current
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so recompositions reuse the same purchase view model instance, and
    // that instance is also handed to ExplainCodeViewModel below.
    val inAppPurchaseViewModel = remember(scope) { scope.get<InAppPurchaseViewModel>() }
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    val bottom = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // Koin parameters are positional, so context, topicId and the purchase view model must stay in
    // the order the view model definition reads them.
    val viewModel = koinViewModel<ExplainCodeViewModel> { parametersOf(context, topicId, inAppPurchaseViewModel) }
    val showError by viewModel.showError.observeAsState(false)
    val textError by viewModel.textError.observeAsState("")
    // Starts as true, so the Loading overlay below is drawn over the empty form until the view
    // model first emits a value.
    val showLoading by viewModel.showLoading.observeAsState(true)
    val data by viewModel.data.observeAsState(listOf())
    val textInput by viewModel.textInput.observeAsState("")
    val countFree by viewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar(title = "Explain", onItemClick = {
                navController.navigateUp()
            })
        },
        containerColor = MyColor().bgScaffold,
        content = { paddingValues ->
            if (data.isEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .imePadding()
                        .padding(horizontal = AppUtils.paddingHorizontalPage),
                    contentPadding = paddingValues,
                ) {
                    item {
                        BoxInput(textInput, onValueChange = { viewModel.onValueChange(it) }, hintText = "Code:")
                        Spacer(AppUtils.heigth32)
                        if (!isPremium) TextCountFree(countFree)
                        ButtonCustom(
                            title = "Post",
                            onItemClick = {
                                viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                                    viewModel.onPostButton()
                                }
                            },
                        )
                        Spacer(bottom)
                    }
                }
            } else {
                // Shares the same textInput state as the first form, but sending goes through
                // onSendButton instead of onPostButton.
                ListChatWidget(
                    padding = paddingValues,
                    list = data,
                    textInput = textInput,
                    onValueChange = { viewModel.onValueChange(it) },
                    onItemClick = {
                        viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                            viewModel.onSendButton()
                        }
                    },
                    showLoading = showLoading,
                    countFree = countFree,
                    isPremium = isPremium,
                )
            }
            if (showLoading && data.isEmpty()) {
                Loading()
            }
        }
    )
    if (showError) {
        // Called during composition, before the toast is drawn with the textError value read in
        // this same pass.
        viewModel.hideError()
        SweetToastUtil.SweetError(textError, padding = AppUtils.paddingToast)
    }
    SetDisableOpenAdsEffect()
}
