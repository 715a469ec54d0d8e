/*
 * Shows a screen where the user enters code, posts it, and then continues in a chat view. State
 * comes from two view models: the premium flag from InAppPurchaseViewModel, and OptimizeViewModel,
 * which Koin builds from the context, topicId and that same purchase model. While the data list is
 * empty the page shows an input form, and once items arrive it shows ListChatWidget instead. The
 * post and send actions both go through freeCountManager.useFreeCount, which receives the premium
 * flag, navController and the view model action as a trailing lambda. Errors appear as a toast
 * composed after the Scaffold.
 */
package com.elvovia.homework.views.topic.optimize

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
fun OptimizePage(
    topicId: String,
    navController: NavHostController,

) {
    val context = LocalContext.current
    val purchaseModel = koinInject<InAppPurchaseViewModel>()

    // Until the LiveData emits, the page treats the user as non-premium, so the free-count text is
    // shown at first.
    val isPremiumState = purchaseModel.isPremium.observeAsState(false)

    val bottomTopicWithStatePurchase =
        AppUtils.getBottomTopicWithStatePurchase(isPremiumState.value)

    // The order of parametersOf (context, topicId, purchaseModel) has to match how
    // OptimizeViewModel's Koin definition reads its parameters.
    val viewModel = koinViewModel<OptimizeViewModel>(
        parameters = { parametersOf(context, topicId, purchaseModel) })
    val showErrorState = viewModel.showError.observeAsState(false)
    val textErrorState = viewModel.textError.observeAsState("")
    // The initial value is true, so with an empty list the Loading overlay shows until the view
    // model emits its first loading value.
    val showLoadingState = viewModel.showLoading.observeAsState(initial = true)

    val dataState = viewModel.data.observeAsState(initial = emptyList())
    val textInputState = viewModel.textInput.observeAsState(initial = "")

    val countFreeState = viewModel.freeCountManager.displayCountFree.observeAsState(0)



    Scaffold(modifier = Modifier.fillMaxSize(),
        containerColor = MyColor().bgScaffold,
        topBar = {
            TopicAppBar(
                title = "Optimize",
                onItemClick = {
                    navController.navigateUp()
                }
            )
        },

        content = { padding ->
            when (dataState.value.isEmpty()) {
                // The form is shown only while the list is empty, and any non-empty list switches
                // the page to chat mode.
                true -> {
                    LazyColumn(
                        modifier = Modifier
                            .imePadding()
                            .padding(horizontal = AppUtils.paddingHorizontalPage),
                        contentPadding = padding,
                    ) {
                        item {
                            BoxInput(
                                value = textInputState.value,
                                onValueChange = { s ->
                                    viewModel.onValueChange(s)
                                },
                                hintText = "Code:"
                            )
                            Spacer(modifier = AppUtils.heigth32)

                            // Premium users never see the remaining free count.
                            if (!isPremiumState.value)
                                TextCountFree(countFree = countFreeState.value)

                            ButtonCustom(title = "Post", onItemClick = {
                                viewModel.freeCountManager.useFreeCount(isPremium = isPremiumState.value, navController = navController){
                                    viewModel.onPostButton()
                                }
                            })

                            // The height of this bottom spacer comes from AppUtils and depends on
                            // the current premium state.
                            Spacer(modifier = bottomTopicWithStatePurchase)


                        }
                    }

                }

                else -> {
                    // The loading state is passed to the chat widget here, because the full-screen
                    // Loading below appears only in form mode.
                    ListChatWidget(
                        padding = padding,
                        list = dataState.value,
                        textInput = textInputState.value,
                        onValueChange = { string ->
                            viewModel.onValueChange(string)
                        },
                        onItemClick = {
                            viewModel.freeCountManager.useFreeCount(isPremium = isPremiumState.value, navController = navController){
                                viewModel.onSendButton()
                            }

                        },
                        showLoading = showLoadingState.value,
                        countFree = countFreeState.value,
                        isPremium = isPremiumState.value
                    )
                }
            }
            if (showLoadingState.value && dataState.value.isEmpty()) {
                // Loading is drawn after the LazyColumn inside the content, so it sits above the
                // form.
                Loading()
            }
        }
    )


    if (showErrorState.value) {
        // hideError is called during composition whenever showError is true, before the toast is
        // composed with the current error text.
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textErrorState.value,
            padding = AppUtils.paddingToast
        )
    }
    // This effect runs as part of this page's composition in both form and chat modes.
    SetDisableOpenAdsEffect()

}
