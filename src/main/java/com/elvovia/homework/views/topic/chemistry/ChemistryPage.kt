/*
 * Renders a chemistry question screen whose layout follows the view model's chat data: an empty
 * list shows a question form, and any messages show a chat list with its own input. The purchase
 * view model is obtained before the chemistry view model because it is one of that view model's
 * creation parameters. Both the first post and every later send are wrapped in
 * freeCountManager.useFreeCount along with the premium flag and nav controller. Errors appear as a
 * toast drawn outside the Scaffold.
 */
package com.elvovia.homework.views.topic.chemistry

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
fun ChemistryPage(
    topicId: String,
    navController: NavHostController,
) {

    val context = LocalContext.current
    val purchaseViewModel = koinInject<InAppPurchaseViewModel>()
    // Starts as false, so until the purchase state emits, the page is laid out as for a
    // non-premium user, with the free count visible.
    val isPremium by purchaseViewModel.isPremium.observeAsState(initial = false)
    // Recomputed on every recomposition, so the bottom spacer's size follows isPremium as it
    // changes.
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // The view model needs the context, topic and purchase state at creation time
    val viewModel: ChemistryViewModel = koinViewModel(
        parameters = {
            parametersOf(context, topicId, purchaseViewModel)
        }
    )

    val showError by viewModel.showError.observeAsState(false)
    val textError by viewModel.textError.observeAsState("")
    // Initial true means the spinner appears on the empty form before the first emission.
    val showLoading by viewModel.showLoading.observeAsState(true)
    // Empty versus non-empty decides the whole body below: form or chat list.
    val data by viewModel.data.observeAsState(emptyList())
    val textInput by viewModel.textInput.observeAsState("")

    // Kept as a State object rather than a delegate, so later code reads it through .value.
    val countFree = viewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar("Chemistry") {
                navController.navigateUp()
            }
        },
        containerColor = MyColor().bgScaffold,
    ) { paddingValues ->
        if (data.isEmpty()) {
            LazyColumn(
                modifier = Modifier
                    .imePadding()
                    .padding(horizontal = AppUtils.paddingHorizontalPage),
                contentPadding = paddingValues,
            ) {
                item {
                    BoxInput(
                        value = textInput,
                        onValueChange = { viewModel.onValueChange(it) },
                        hintText = "Question:"
                    )

                    Spacer(AppUtils.heigth32)

                    // Premium users never see the remaining free count.
                    if (!isPremium) {
                        TextCountFree(countFree.value)
                    }

                    // The post action is handed to useFreeCount as a callback instead of being
                    // called directly, so that call decides whether onPostButton runs.
                    ButtonCustom(
                        title = "Post",
                        onItemClick = {
                            viewModel.freeCountManager.useFreeCount(
                                isPremium,
                                navController,
                                onItemClick = {
                                    viewModel.onPostButton()
                                })
                        })

                    Spacer(bottomTopicWithStatePurchase)
                }
            }
        } else {
            // The same useFreeCount wrapper guards follow-up messages, here invoking onSendButton.
            ListChatWidget(
                padding = paddingValues,
                list = data,
                textInput = textInput,
                onValueChange = {
                    viewModel.onValueChange(it)
                },
                onItemClick = {
                    viewModel.freeCountManager.useFreeCount(
                        isPremium,
                        navController,
                        onItemClick = {
                            viewModel.onSendButton()
                        })
                },
                showLoading = showLoading,
                countFree = countFree.value,
                isPremium
            )
        }

        // Only covers the empty form; once data exists, showLoading is passed to ListChatWidget
        // instead.
        if (showLoading && data.isEmpty()){
            Loading()
        }

    }

    // The toast stays in the tree only while showError observes true; hideError is invoked during
    // each composition of this branch, before the toast is emitted.
    if (showError) {
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }

    // Placed after the Scaffold, so it is part of every composition of this page regardless of
    // which branch is shown.
    SetDisableOpenAdsEffect()
}
