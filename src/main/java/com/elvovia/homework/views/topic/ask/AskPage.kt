/*
 * Shows the Ask screen for one topic, building an AskViewModel from the context, the topic id and
 * the shared purchase view model, and turning its LiveData into Compose state. While the message
 * list is empty it shows a question form; once messages exist it shows a chat list instead. Both
 * the Post and Send actions pass through the free-count manager with the premium flag and
 * navController, and the view model call lives only inside that callback. Errors appear as a toast
 * after hideError is called.
 */
package com.elvovia.homework.views.topic.ask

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.elvovia.homework.views.components.BoxAdvancedLanguage
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.button.ButtonCustom
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun AskPage(topicId: String, navController: NavHostController) {
    val context = LocalContext.current
    // The selected language is kept with remember, so it survives recomposition but not a
    // configuration change. It stays English until BoxAdvancedLanguage reports a selection.
    var language by remember { mutableStateOf(
        LanguageEnum.English
    ) }

    val inAppPurchaseViewModel = koinInject<InAppPurchaseViewModel>()
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    // The bottom spacer height depends on premium status, so it is recomputed whenever isPremium
    // emits.
    val heightBottom = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // The same InAppPurchaseViewModel instance read above is handed to the AskViewModel, so both
    // see one premium state.
    val vm = koinViewModel<AskViewModel> { parametersOf(context, topicId, inAppPurchaseViewModel) }

    // Each LiveData gets a default so the first composition has a value before the view model
    // emits.
    val showError by vm.showError.observeAsState(false)
    val textError by vm.textError.observeAsState("")

    val showLoading by vm.showLoading.observeAsState(false)

    // Whether this list is empty decides between the form layout and the chat layout below.
    val data by vm.data.observeAsState(listOf())

    val textInput by vm.textInput.observeAsState("")

    // count free
    val displayCountFree by vm.freeCountManager.displayCountFree.observeAsState(0)

    // disable Ads of Open Ads
    SetDisableOpenAdsEffect()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopicAppBar(title = "Ask") { navController.navigateUp() } },
        containerColor = MyColor().bgScaffold,
        content = { paddingValues ->

            if (data.isEmpty()) {
                // imePadding keeps the input above the soft keyboard, and contentPadding applies
                // the Scaffold's bar insets.
                LazyColumn (
                    modifier = Modifier
                        .imePadding()
                        .padding(horizontal = AppUtils.paddingHorizontalPage),
                    contentPadding = paddingValues
                ) {
                    item {
                        BoxInput(
                            textInput,
                            {textInput -> vm.onValueChange(textInput) },
                            hintText = "Question:",
                        )

                        Spacer(AppUtils.heigth32)

                        BoxAdvancedLanguage(
                            onLanguageSelected = {
                                language = it
                            },
                        )

                        Spacer(AppUtils.heigth32)

                        // The remaining free count is shown only to non-premium users.
                        if (!isPremium) TextCountFree(displayCountFree)

                        // The language title is read when the button is clicked, so a language
                        // chosen after typing still applies.
                        ButtonCustom(
                            title = "Post",
                            onItemClick = {
                                vm.freeCountManager.useFreeCount(
                                    isPremium,
                                    navController
                                ) { vm.onPostButton(language.title) }
                            },
                        )

                        Spacer(heightBottom)
                    }
                }
            } else {
                // After the first message the same text state feeds the chat input, and sending
                // calls onSendButton rather than onPostButton.
                ListChatWidget(
                    paddingValues,
                    list = data,
                    onValueChange = { textInput -> vm.onValueChange(textInput) },
                    textInput = textInput,
                    onItemClick = {
                        vm.freeCountManager.useFreeCount(
                            isPremium,
                            navController
                        ) { vm.onSendButton(language.title) }
                    },
                    showLoading = showLoading,
                    countFree = displayCountFree,
                    isPremium = isPremium
                )
            }

            // check loading in Response of API when we have no message (because if we have message => bubble loading)
            if (showLoading && data.isEmpty()) Loading()
        }
    )

    // hideError runs in the same composition pass that draws the toast, with the message taken
    // from textError.
    if (showError) {
        vm.hideError()
        SweetToastUtil.SweetError(
            textError,
            padding = AppUtils.paddingToast
        )
    }
}
