/*
 * Renders the grammar topic screen, which takes a question and a target language and sends them
 * through GrammarViewModel. Both sends go through freeCountManager.useFreeCount together with the
 * premium flag. While the view model's data list is empty, the screen shows an input form that
 * posts with onPostButton. Once data holds entries, ListChatWidget replaces the form and further
 * messages go through onSendButton. Loading and error state come from the view model's LiveData,
 * and the purchase view model is shared between this screen and GrammarViewModel.
 */
package com.elvovia.homework.views.topic.grammar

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
fun GrammarPage(topicId: String, navController: NavHostController) {
    val context = LocalContext.current
    // Kept with remember, so it starts as English and survives recomposition but not recreation of
    // the screen; its title is read only when a post or send fires.
    var language by remember { mutableStateOf(LanguageEnum.English) }

    // The same injected instance is observed for isPremium here and also handed into
    // GrammarViewModel's parameters below.
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    val bottomTopicWithStatePurchase =
        AppUtils.getBottomTopicWithStatePurchase(isPremium)

    val viewModel: GrammarViewModel = koinViewModel {
        // Koin parameters are positional, so this order of context, topicId and purchase view
        // model must match what the GrammarViewModel definition reads.
        parametersOf(
            context,
            topicId,
            inAppPurchaseViewModel
        )
    }

    val showError by viewModel.showError.observeAsState(false)
    val textError by viewModel.textError.observeAsState("")
    // Defaults to true so the loading indicator appears before the LiveData has emitted anything.
    val showLoading by viewModel.showLoading.observeAsState(true)
    val data by viewModel.data.observeAsState(listOf())
    val textInput by viewModel.textInput.observeAsState("")
    val countFree by viewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = MyColor().bgScaffold,
        topBar = {
            TopicAppBar(
                title = "Grammar",
                onItemClick = { navController.navigateUp() })
        },
    ) { paddingValue ->
        if (data.isEmpty()) LazyColumn(
            modifier = Modifier
                .imePadding()
                .padding(horizontal = AppUtils.paddingHorizontalPage),
            contentPadding = paddingValue,
        ) {
            // A single item holds the whole form, so the LazyColumn scrolls it as one block, with
            // imePadding keeping it above the keyboard.
            item {
                BoxInput(
                    value = textInput,
                    onValueChange = { viewModel.onValueChange(it) },
                    hintText = "Question:",
                )
                Spacer(AppUtils.heigth32)

                BoxAdvancedLanguage(onLanguageSelected = {
                    language = it
                })
                Spacer(AppUtils.heigth32)

                // Text Count Free
                if (!isPremium) {
                    // The free counter is shown only to non-premium users.
                    TextCountFree(countFree = countFree)
                }

                //BUTTON
                ButtonCustom(
                    title = "Post",
                    onItemClick = {
                        viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                            // The post is passed as a callback to useFreeCount along with
                            // isPremium and navController, so that call decides when the request
                            // is made.
                            viewModel.onPostButton(
                                language.title
                            )
                        }
                    },
                )

                // The bottom spacer comes from getBottomTopicWithStatePurchase(isPremium), so its
                // height follows the purchase state.
                Spacer(bottomTopicWithStatePurchase)
            }
        } else {
            // After the first entry arrives, the chat list takes over input and also receives
            // showLoading and countFree itself.
            ListChatWidget(
                padding = paddingValue,
                list = data,
                textInput = textInput,
                onValueChange = { viewModel.onValueChange(it) },
                showLoading = showLoading,
                countFree = countFree,
                isPremium = isPremium,
                onItemClick = {
                    viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                        viewModel.onSendButton(
                            language.title
                        )
                    }
                }
            )
        }

        //Loading
        if (showLoading && data.isEmpty()) {
            // Shown only while data is still empty; after that, loading is handled inside
            // ListChatWidget.
            Loading()
        }
    }

    // Error
    if (showError) {
        // hideError runs in the same composition that shows the toast, whenever showError is
        // observed as true.
        viewModel.hideError()
        SweetToastUtil.SweetError(message = textError, padding = AppUtils.paddingToast)
    }

    // Sits outside the Scaffold content, so it is composed on both the form branch and the chat
    // branch.
    SetDisableOpenAdsEffect()
}
