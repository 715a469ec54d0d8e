/*
 * Builds the physics topic screen by reading the premium flag from the purchase view model and the
 * LiveData of a PhysicsViewModel, which is created with the context, topic id and that purchase
 * view model. While the chat list is empty, the screen shows a question input, a free-use counter
 * for non-premium users and a Post button. Once entries exist, it switches to the chat widget.
 * Both send actions first go through the free count manager, which gets the premium flag, the nav
 * controller and a lambda that calls the view model's post or send method. Errors appear as a
 * toast.
 */
package com.elvovia.homework.views.topic.physics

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
fun PhysicsPage (
    topicId : String,
    navController: NavHostController
) {
    val context = LocalContext.current

    val inAppPurchaseViewModel : InAppPurchaseViewModel = koinInject()
    // The initial value is false, so a premium user renders as non-premium until the LiveData
    // delivers its value.
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)

    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // Koin passes these parameters by position: context, topicId, inAppPurchaseViewModel. The view
    // model's definition must take them in that same order.
    val physicsViewModel : PhysicsViewModel = koinViewModel(
        parameters = {
            parametersOf(context, topicId, inAppPurchaseViewModel)
        }
    )

    val showError by physicsViewModel.showError.observeAsState(false)
    val textError by physicsViewModel.textError.observeAsState("")
    // Defaults to true, so the loading overlay shows as soon as the page opens while data is still
    // empty.
    val showLoading by physicsViewModel.showLoading.observeAsState(true)
    val data by physicsViewModel.data.observeAsState(emptyList())
    val textInput by physicsViewModel.textInput.observeAsState("")
    val countFree by physicsViewModel.freeCountManager.displayCountFree.observeAsState(0)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar(
                title = "Physics",
                onItemClick = {
                    navController.navigateUp()
                }
            )
        },
        containerColor = MyColor().bgScaffold
    ) {
            padding ->

        if (data.isEmpty()) {
            LazyColumn(
                contentPadding = padding,
                modifier = Modifier.imePadding()
                    .padding(horizontal = AppUtils.paddingHorizontalPage)
            ) {
                item {

                    BoxInput(
                        value = textInput,
                        onValueChange = {
                            physicsViewModel.onValueChange(it)
                        },
                        hintText = "Question:"
                    )

                    Spacer(modifier = AppUtils.heigth32)


                    if (!isPremium) {
                        TextCountFree(
                            countFree = countFree
                        )
                    }

                    ButtonCustom(
                        title = "Post"
                    ) {
                        // onPostButton is never called directly here. It is wrapped in the lambda
                        // given to useFreeCount along with isPremium and navController.
                        physicsViewModel.freeCountManager.useFreeCount(isPremium, navController) {
                            physicsViewModel.onPostButton()
                        }

                    }

                    Spacer(modifier = bottomTopicWithStatePurchase)

                }
            }
        } else {

            ListChatWidget(
                padding = padding,
                list = data,
                textInput = textInput,
                onValueChange = {
                    physicsViewModel.onValueChange(it)
                },
                onItemClick = {
                    physicsViewModel.freeCountManager.useFreeCount(isPremium, navController) {
                        physicsViewModel.onSendButton()
                    }
                },
                showLoading = showLoading,
                countFree = countFree,
                isPremium = isPremium,
            )
        }

        // The overlay is shown only over the empty-data form. Once entries exist, showLoading goes
        // to ListChatWidget instead.
        if (showLoading && data.isEmpty() ) {
            Loading()
        }

    }

    // hideError is called during composition, before the toast is emitted. The toast shows the
    // textError read in this same pass.
    if (showError) {
        physicsViewModel.hideError()
        SweetToastUtil.SweetError (
            message = textError,
            padding = AppUtils.paddingToast
        )
    }

    // Applied to the whole page, outside the Scaffold, whichever branch is shown.
    SetDisableOpenAdsEffect()
}
