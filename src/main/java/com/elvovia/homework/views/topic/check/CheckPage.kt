/*
 * Renders a screen where the user types code, posts it, and then continues the exchange as a chat.
 * State comes from LiveData on a Koin-injected purchase view model and on a CheckViewModel built
 * from the context, topicId and that same purchase model. While the chat list is empty the page
 * shows an input box, the free-use counter and a Post button. Once messages exist, the whole
 * exchange is handed to ListChatWidget. Both Post and send route through
 * freeCountManager.useFreeCount with the premium flag and navController, passing the view model
 * action as a trailing lambda.
 */
package com.elvovia.homework.views.topic.check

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
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.button.ButtonCustom
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun CheckPage(
    topicId : String,
    navController: NavHostController
){
    val context = LocalContext.current
    val isInAppPurchaseViewModel:InAppPurchaseViewModel = koinInject()
    // Starts as false, so the page treats the user as non-premium until the purchase model emits a
    // value.
    val isPremium = isInAppPurchaseViewModel.isPremium.observeAsState(false)
    // Recomputed on every recomposition, so the bottom spacer height follows the current premium
    // state.
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium.value)
    // The same purchase view model instance is passed in, so both screens read one premium source.
    val viewmodel:CheckViewModel = koinViewModel{parametersOf(context,topicId,isInAppPurchaseViewModel)}
    val showError = viewmodel.showError.observeAsState(false)
    val textError = viewmodel.textError.observeAsState("")
    // Starts as true, so the loading overlay appears on the first frame, before the view model has
    // emitted anything.
    val showLoading = viewmodel.showLoading.observeAsState(true)
    val chats = viewmodel.data.observeAsState(emptyList())
    val textInput = viewmodel.textInput.observeAsState("")
    val countFree = viewmodel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar(
                title = "Check",
                onItemClick = {
                    navController.navigateUp()
                })
        },
        containerColor = MyColor().bgScaffold,

        ) { innerPadding ->
        if(chats.value.isEmpty()){
            LazyColumn(
                modifier = Modifier
                    .imePadding()
                    .padding(horizontal = AppUtils.paddingHorizontalPage),
                contentPadding = innerPadding) {
                item {
                    BoxInput(
                        value = textInput.value,
                        onValueChange = { newText ->
                            viewmodel.onValueChange(newText)
                        },
                        hintText = "Code:"
                    )
                    Spacer(modifier = AppUtils.heigth32)

                    // Count Free
                    if(!isPremium.value){
                        // The remaining free-use count is shown only to non-premium users.
                        TextCountFree(countFree = countFree.value)
                    }
                    // Button
                    ButtonCustom(
                        title = "Post",
                        onItemClick = {
                            viewmodel.freeCountManager.useFreeCount(isPremium.value,navController){
                                // The first message of the page goes through onPostButton, while
                                // later ones in chat mode use onSendButton.
                                viewmodel.onPostButton()
                            }
                        }
                    )
                    Spacer(modifier = bottomTopicWithStatePurchase)
                }
            }
        }else{
            ListChatWidget(
                padding = innerPadding,
                list = chats.value,
                textInput = textInput.value,
                onValueChange = { newText ->
                    viewmodel.onValueChange(newText)
                },
                onItemClick = {
                    viewmodel.freeCountManager.useFreeCount(isPremium.value,navController){
                        viewmodel.onSendButton()
                    }
                },
                showLoading = showLoading.value,
                countFree = countFree.value,
                isPremium = isPremium.value
            )
        }
        // The full-screen loader is drawn only in input mode; in chat mode, loading is passed to
        // ListChatWidget instead.
        if(showLoading.value && chats.value.isEmpty()) Loading()
    }

    if(showError.value){
        // The flag is cleared during composition, so once the view model posts false the toast
        // branch is not entered again for the same error.
        viewmodel.hideError()
        SweetToastUtil.SweetError(message = textError.value, padding = AppUtils.paddingToast)
    }

    // Runs on every composition of this page, whether the page is in input or chat mode.
    SetDisableOpenAdsEffect()
}
