/*
 * Shows a simplify screen that takes text, code and a language choice, posts them through
 * SimplifyViewModel, then switches to a chat list once the view model's data is non-empty. Premium
 * state from InAppPurchaseViewModel is observed here and also handed to SimplifyViewModel through
 * Koin parameters. Both post and send go through freeCountManager.useFreeCount with the current
 * premium flag and the nav controller. Errors are read from the view model and shown as a toast.
 */
package com.elvovia.homework.views.topic.simplify

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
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
fun SimplifyPage(topicId: String, navController: NavHostController) {
    val context = LocalContext.current
    // The language is held only in this composable and starts as English. Its title is read when
    // post or send runs.
    var language by remember { mutableStateOf(LanguageEnum.English) }
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(initial = false)
    // The bottom spacer depends on premium, so it is recomputed whenever isPremium changes.
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPremium)
    // The context, topicId and purchase view model are passed positionally in this order.
    val vm: SimplifyViewModel = koinViewModel(parameters = { parametersOf(context, topicId,
        inAppPurchaseViewModel) })
    val showError by vm.showError.observeAsState(false)
    val textError by vm.textError.observeAsState("")
    // The initial value is true, so the loading overlay covers the empty form until the view model
    // emits a value for showLoading.
    val showLoading by vm.showLoading.observeAsState(true)
    val data by vm.data.observeAsState(emptyList())
    val textInput by vm.textInput.observeAsState("")
    val textCode by vm.textCode.observeAsState("")
    val countFree by vm.freeCountManager.displayCountFree.observeAsState(0)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopicAppBar("Simplify") { navController.navigateUp() } },
        containerColor = MyColor().bgScaffold,
        content = { paddingValues ->
            if (data.isEmpty()) {
                // All inputs share one item, so the whole form scrolls as a single block.
                // imePadding keeps the form clear of the on-screen keyboard.
                LazyColumn(
                    modifier = Modifier.imePadding()
                        .padding(horizontal = AppUtils.paddingHorizontalPage, vertical = 0.dp),
                    contentPadding = paddingValues,
                ) {
                    item {
                        BoxInput(textInput, { v -> vm.onValueChange(v) }, "Text:")
                        Spacer(AppUtils.heigth32)
                        BoxInput(textCode, { v -> vm.onValueChangeCode(v) }, "Code:")
                        Spacer(AppUtils.heigth32)
                        BoxAdvancedLanguage { v -> language = v }
                        Spacer(AppUtils.heigth32)
                        // Only non-premium users see the remaining free-count text.
                        if (!isPremium) {
                            TextCountFree(countFree)
                        }
                        ButtonCustom("Post") {
                            // The post action is passed as a lambda to useFreeCount rather than
                            // called directly.
                            vm.freeCountManager.useFreeCount(isPremium, navController) {
                                vm.onPostButton(language.title)
                            }
                        }
                        Spacer(bottomTopicWithStatePurchase)
                    }
                }
            } else ListChatWidget(
                paddingValues, data, textInput,
                { v -> vm.onValueChange(v) },
                { vm.freeCountManager.useFreeCount(isPremium, navController) {vm.onSendButton(language.title)} },
                showLoading,
                countFree,
                isPremium,
            )
            if (showLoading && data.isEmpty()) Loading()
        })
    // hideError is called in the same composition that draws the toast, so the toast depends on
    // showError still being true when this runs.
    if (showError) {
        vm.hideError()
        SweetToastUtil.SweetError(textError, padding = AppUtils.paddingToast)
    }
    SetDisableOpenAdsEffect()
}
