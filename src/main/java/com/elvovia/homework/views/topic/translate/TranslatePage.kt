/*
 * Builds the translate screen for one topic. It reads premium state from an injected purchase view
 * model and passes that model, with the context and topic id, into a TranslateViewModel, then
 * mirrors the translate model's LiveData as Compose state. While the chat data is empty, it shows
 * an input box, language pickers and a Post button; once data exists, it switches to a chat list
 * with its own send action. Both actions hand their work as a callback to the free-count manager
 * together with isPremium and the nav controller. Errors are cleared in the view model, then shown
 * as a toast.
 */
package com.elvovia.homework.views.topic.translate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.enums.TargetLanguageEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.BoxAdvancedTranslate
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
fun TranslatePage(topicId : String, navController: NavHostController) {
    //value
    val context = LocalContext.current
    // Source and target languages start as English and live only in this composition; their titles
    // are read only when a post or send is made, so changing a picker alone never reaches the view
    // model.
    var language           by remember { mutableStateOf(LanguageEnum.English) }
    var targetLanguage     by remember { mutableStateOf(TargetLanguageEnum.English) }
    val inAppPurchaseViewModel = koinInject<InAppPurchaseViewModel>()
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    // Recomputed from isPremium on each recomposition, so the bottom spacer height follows
    // purchase changes.
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // The same purchase view model instance shown here is handed to the translate view model, so
    // both work from one premium state.
    val viewModel = koinViewModel<TranslateViewModel>{
        parametersOf(context, topicId, inAppPurchaseViewModel)
    }
    val showError by viewModel.showError.observeAsState(false)
    val textError by viewModel.textError.observeAsState("")
    // Loading defaults to true, so the spinner shows over the empty form until the view model
    // first emits false.
    val showLoading by viewModel.showLoading.observeAsState(true)
    val data by viewModel.data.observeAsState(listOf())
    val textInput by viewModel.textInput.observeAsState("")
    val countFree by viewModel.freeCountManager.displayCountFree.observeAsState(0)

    //ui
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopicAppBar(title = "Translate") { navController.navigateUp() } },
        containerColor = MyColor().bgScaffold,
        content = { paddingValues ->
            if (data.isEmpty()) {
                // imePadding keeps the form clear of the soft keyboard, and the Scaffold padding
                // goes in as content padding rather than an outer modifier.
                LazyColumn (
                    modifier = Modifier.imePadding().padding(horizontal = AppUtils.paddingHorizontalPage),
                    contentPadding = paddingValues
                ){
                    item {
                        BoxInput(
                            value = textInput,
                            onValueChange = viewModel::onValueChange ,
                            hintText = "Text:",
                            )
                        Spacer(AppUtils.heigth32)
                        BoxAdvancedTranslate(onTargetLanguageSelected = { targetLanguage = it }, onLanguageSelected = { language = it })
                        Spacer(AppUtils.heigth32)
                        // The remaining free count is shown only to non-premium users.
                        if (!isPremium) TextCountFree(countFree)
                        ButtonCustom(title = "Post") {
                            // Posting is not called directly; onPostButton is passed as the lambda
                            // that useFreeCount may run.
                            viewModel.freeCountManager.useFreeCount(isPremium, navController){
                                viewModel.onPostButton(targetLanguage.title, language.title)
                            }
                        }
                        Spacer(bottomTopicWithStatePurchase)
                    }
                }
            }
            else {
                // In chat mode, later messages go through onSendButton instead of onPostButton,
                // with the same language titles and the same free-count gate.
                ListChatWidget(
                    paddingValues ,
                    data,
                    textInput,
                    onValueChange =  { viewModel.onValueChange(it) },
                    onItemClick = {
                        viewModel.freeCountManager.useFreeCount(isPremium, navController){
                            viewModel.onSendButton(targetLanguage.title, language.title)
                        }
                    },
                    showLoading,
                    countFree,
                    isPremium
                )
            }
            if (showLoading && data.isEmpty())
            {
                // The full-screen loader covers only the empty form; in chat mode, showLoading is
                // passed into ListChatWidget instead.
                Loading()
            }
        },
    )

    if(showError)
    {
        // hideError runs before the toast is composed, so showError turns false and a later
        // recomposition drops this branch instead of showing the toast again.
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }
    // Placed outside the Scaffold so it applies whether the form or the chat list is shown.
    SetDisableOpenAdsEffect()
}
