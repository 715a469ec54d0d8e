/*
 * Builds the Compose screen for summarizing text. The user types text, picks a language and posts
 * it. Once the view model's chat list has entries, the screen switches to a chat view for
 * follow-up messages. Screen state comes from SummarizeTextViewModel LiveData observed as Compose
 * state, and premium status comes from a shared InAppPurchaseViewModel. Each post or send goes
 * through freeCountManager.useFreeCount before reaching the view model. Errors appear as a toast
 * and are cleared straight away.
 */
package com.elvovia.homework.views.topic.summarizetext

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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.BoxAdvancedLanguage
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
fun SummarizeTextPage(topicId: String, navController: NavHostController) {
    val context = LocalContext.current
    // The chosen language is kept only in this composable and defaults to English. Its title is
    // read at the moment of posting or sending, not when it changes.
    val language = remember { mutableStateOf(LanguageEnum.English) }
    val inAppPurchaseViewModel = koinInject<InAppPurchaseViewModel>()
    // isPremium is false until the LiveData emits, so the free-count label is shown in the
    // meantime.
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(initial = false)
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // The same InAppPurchaseViewModel instance injected above is passed in, so the view model and
    // this screen read one purchase state.
    val viewModel: SummarizeTextViewModel =
        koinViewModel(parameters = { parametersOf(context, topicId, inAppPurchaseViewModel) })
    val showError by viewModel.showError.observeAsState(initial = false)
    val textError by viewModel.textError.observeAsState(initial = "")
    // showLoading starts as true, so the Loading overlay is shown before the view model's first
    // emission while data is still empty.
    val showLoading by viewModel.showLoading.observeAsState(initial = true)
    val data by viewModel.data.observeAsState(initial = listOf())
    val textInput by viewModel.textInput.observeAsState(initial = "")
    val countFree by viewModel.freeCountManager.displayCountFree.observeAsState(initial = 0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar("Summarize Text") { navController.navigateUp() }
        },
        containerColor = MyColor().bgScaffold,
        content = {
            if (data.isEmpty()) {
                // The input form is shown only while the chat list is empty. After the first reply
                // arrives, ListChatWidget replaces it.
                LazyColumn(
                    modifier = Modifier
                        .imePadding()
                        .padding(horizontal = AppUtils.paddingHorizontalPage),
                    contentPadding = it
                ) {
                    item {
                        BoxInput(
                            textInput,
                            { text -> viewModel.onValueChange(text) },
                            "Title:"
                        )

                        Spacer(AppUtils.heigth32)
                        // Keying remember on the language state object keeps the same callback
                        // across recompositions, because that object is created once.
                        BoxAdvancedLanguage(remember(language) {
                            { selected ->
                                language.value = selected
                            }
                        })

                        Spacer(AppUtils.heigth32)
                        if (!isPremium) {
                            TextCountFree(countFree)
                        }

                        ButtonCustom("Post", {
                            // Posting is handed to useFreeCount with the premium flag and
                            // navController. onPostButton runs only if that manager invokes the
                            // callback.
                            viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                                viewModel.onPostButton(language.value.title)
                            }
                        })
                        Spacer(bottomTopicWithStatePurchase)
                    }
                }
            } else {
                ListChatWidget(
                    padding = it,
                    list = data,
                    textInput = textInput,
                    onValueChange = { viewModel.onValueChange(it) },
                    onItemClick = {
                        viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                            // Follow-up sends in the chat view pass through the same free-count
                            // gate as the first post, with the current language title.
                            viewModel.onSendButton(language.value.title)
                        }
                    },
                    showLoading = showLoading,
                    countFree = countFree,
                    isPremium = isPremium
                )
            }

            if(showLoading && data.isEmpty()){
                Loading()
            }
        }
    )
    // hideError runs during composition before the toast is built, so each error is consumed once.
    // The next recomposition, with showError false, no longer composes the toast.
    if (showError) {
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }

    // This is placed outside the Scaffold, so it applies whichever branch, form or chat, is
    // showing.
    SetDisableOpenAdsEffect()
}
