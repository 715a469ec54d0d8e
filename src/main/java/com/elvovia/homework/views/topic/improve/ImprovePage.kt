/*
 * Builds the text-improvement screen, which shows an input form until the view model's data list
 * holds any entry and then switches to a chat list. The four writing options live in local
 * remembered state and only reach the view model as their titles when a post or send is triggered.
 * Each trigger goes through freeCountManager.useFreeCount, which gets the premium flag, the nav
 * controller and the view model call as a trailing lambda. Premium status from the purchase view
 * model decides the bottom spacing and whether the free-count text is shown.
 */
package com.elvovia.homework.views.topic.improve

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.AudienceEnum
import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.enums.StyleEnum
import com.elvovia.homework.enums.ToneEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.BoxAdvancedImprove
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
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.parametersOf

@Composable
fun ImprovePage(topicId: String, navController: NavHostController) {
    val context = LocalContext.current
    // The options start as English, Expository, Academic and Children and change only through the
    // BoxAdvancedImprove callbacks.
    val language = remember {
        mutableStateOf(LanguageEnum.English)
    }
    val style = remember {
        mutableStateOf(StyleEnum.Expository)
    }
    val tone = remember {
        mutableStateOf(ToneEnum.Academic)
    }
    val audience = remember {
        mutableStateOf(AudienceEnum.Children)
    }
    val koinScope = currentKoinScope()
    // Keyed on the Koin scope, so the purchase view model is fetched again only if the scope
    // instance changes.
    val purchaseModel = remember(koinScope) {
        koinScope.get<InAppPurchaseViewModel>()
    }
    // Until the LiveData emits, the user is treated as not premium, so the free counter and
    // non-premium padding show first.
    val isPremium = purchaseModel.isPremium
        .observeAsState(false)

    // Recomputed on each recomposition, so the spacer follows premium changes.
    val paddingBottom =  AppUtils.getBottomTopicWithStatePurchase(isPremium.value)

    // The context, topic id and purchase model are handed to Koin as creation parameters for the
    // view model.
    val viewModel: ImproveViewModel = koinViewModel {
        parametersOf(context, topicId, purchaseModel)
    }

    val showError = viewModel.showError.observeAsState(false)
    val textError = viewModel.textError.observeAsState("")
    // Starts as true, so the loading overlay is shown before the view model emits anything.
    val showLoading = viewModel.showLoading.observeAsState(true)
    val data = viewModel.data.observeAsState(listOf())
    val textInput = viewModel.textInput.observeAsState("")
    val countFree = viewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            TopicAppBar(
                title = "Improve"
            ) {
                navController.navigateUp()
            }
        },
        containerColor = MyColor().bgScaffold
    ) {
        // An empty list means no exchange has started yet, so the form is shown; any entry
        // switches the page to the chat layout.
        if (data.value.isEmpty()) {
            LazyColumn(
                modifier = Modifier
                    .imePadding()
                    .padding(horizontal = AppUtils.paddingHorizontalPage),
                contentPadding = it
            ) {
                item {
                    BoxInput(textInput.value, {
                        viewModel.onValueChange(it)
                    }, "Text:")
                    Spacer(modifier = AppUtils.heigth32)

                    BoxAdvancedImprove(
                        onStyleSelected = {
                            style.value = it
                        },
                        onToneSelected = {
                            tone.value = it
                        },
                        onAudienceSelected = {
                            audience.value = it
                        },
                        onLanguageSelected = {
                            language.value = it
                        }
                    )
                    Spacer(modifier = AppUtils.heigth32)
                    // Premium users never see the remaining free count.
                    if (!isPremium.value) {
                        TextCountFree(countFree.value)
                    }

                    ButtonCustom(
                        title = "Post",
                        onItemClick = {
                            viewModel.freeCountManager.useFreeCount(isPremium.value, navController){
                                // The enum titles are read at click time, so the options selected
                                // at that moment are the ones sent.
                                viewModel.onPostButton(
                                    style.value.title,
                                    tone.value.title,
                                    audience.value.title,
                                    language.value.title
                                )
                            }
                        }
                    )

                    Spacer(modifier = paddingBottom)
                }
            }
        } else {
            ListChatWidget(
                padding = it,
                list = data.value,
                textInput = textInput.value,
                onValueChange = {
                    viewModel.onValueChange(it)
                },
                onItemClick = {
                    viewModel.freeCountManager.
                    useFreeCount(isPremium.value, navController){
                        // In chat mode the same free-count gate wraps onSendButton instead of
                        // onPostButton.
                        viewModel.onSendButton(
                            style.value.title,
                            tone.value.title,
                            audience.value.title,
                            language.value.title
                        )
                    }

                },
                showLoading = showLoading.value,
                countFree = countFree.value,
                isPremium = isPremium.value
            )
        }
        // The overlay appears only in form mode; in chat mode the loading state goes to
        // ListChatWidget instead.
        if (showLoading.value && data.value.isEmpty()) {
            Loading()
        }
    }
    if (showError.value) {
        // The view model's error flag is cleared as soon as this branch composes, while the
        // message shown is taken from textError.
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError.value,
            padding = AppUtils.paddingToast,
        )
    }
    // This effect is called on every composition of the page, outside the Scaffold content.
    SetDisableOpenAdsEffect()
}
