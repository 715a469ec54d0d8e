/*
 * Shows the Explain screen for one topic. When the view model's data list is empty it shows an
 * input form (topic text, language picker, free-count indicator, Post button); otherwise it shows
 * a chat list. Screen state comes from ExplainViewModel LiveData read through observeAsState, and
 * premium status comes from an injected InAppPurchaseViewModel that is also handed to the view
 * model when it is built. Both post and send go through freeCountManager.useFreeCount, which gets
 * the premium flag and nav controller and runs the view model call in its callback.
 */
package com.elvovia.homework.views.topic.explain

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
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

/**
 * The chosen language lives in remembered local state rather than in the view model. Its title is
 * passed at each post or send call, and it starts again at English whenever the composable
 * re-enters composition.
 */
@Composable
fun ExplainPage(
    topicId: String,
    navController: NavHostController,
) {
    // Base context for viewmodel
    val context = LocalContext.current
    // Selected language enum
    var language by remember { mutableStateOf(LanguageEnum.English) }
    // Get inAppPurchaseViewModel to check purchase status and pass to viewmodels if needed
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()

    // Observe purchase status
    val isPremium: Boolean by inAppPurchaseViewModel.isPremium.observeAsState(initial = false)
    // Bottom spacer height follows purchase state. Because isPremium starts as false until the
    // LiveData emits, the first frame uses the non-premium height.
    val bottomPadding = AppUtils.getBottomTopicWithStatePurchase(hasPurchased = isPremium)

    // Initialize viewmodel
    val viewModel: ExplainViewModel = koinViewModel {
        // Koin supplies context, topicId and the shared purchase view model as constructor
        // parameters, and koinViewModel ties the instance to the current ViewModelStoreOwner so
        // recompositions reuse it.
        parametersOf(context, topicId, inAppPurchaseViewModel)
    }

    // Error State
    val showError by viewModel.showError.observeAsState(false)
    // textError is read only when showError is true, to fill the toast message below.
    val textError by viewModel.textError.observeAsState("")

    // Loading state
    val showLoading by viewModel.showLoading.observeAsState(true)

    // Observe data
    val data by viewModel.data.observeAsState(emptyList())

    // Handle input
    val textInput by viewModel.textInput.observeAsState("")

    // Handle free count for specific topic
    val countFree by viewModel.freeCountManager.displayCountFree.observeAsState(0)




    // #region Main Scaffold
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopicAppBar("Explain") { navController.navigateUp() } },
        containerColor = MyColor().bgScaffold,
    ) { it ->
        // Display ChatList or TopicWidget
        if (data.isEmpty()) {
            // An empty data list is taken as "no conversation yet". imePadding keeps the form
            // above the keyboard, and contentPadding = it keeps items clear of the top bar.
            LazyColumn(
                modifier = Modifier
                    .imePadding()
                    .padding(horizontal = AppUtils.paddingHorizontalPage),
                contentPadding = it
            ) {
                // TopicWidget item
                item {
                    // Render a boxInput for user to submit
                    BoxInput(textInput, onValueChange = { viewModel.onValueChange(it) }, "Topic:")

                    // Render mid spacer
                    Spacer(AppUtils.heigth32)

                    // Render Advanced Language selection
                    BoxAdvancedLanguage(onLanguageSelected = { language = it })

                    // Render mid spacer
                    Spacer(AppUtils.heigth32)

                    // Render Free Count indicator
                    if (!isPremium) {
                        // The counter is hidden for premium users, which matches useFreeCount
                        // receiving isPremium.
                        TextCountFree(countFree)
                    }
                    // Render Post Button
                    ButtonCustom("Post", onItemClick = {
                        viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                            // onPostButton runs only from inside the useFreeCount callback, so
                            // whether a post happens depends on that manager's check.
                            viewModel.onPostButton(language.title)
                        }
                    })


                    // Render final page spacer
                    Spacer(bottomPadding)
                }
            }
        } else {
            // After data arrives, the chat list takes over. Its input is bound to the same
            // textInput and onValueChange, so typed text carries across the switch.
            ListChatWidget(
                padding = it,
                list = data,
                textInput = textInput,
                onValueChange = { viewModel.onValueChange(it) },
                onItemClick = {
                    viewModel.freeCountManager.useFreeCount(isPremium, navController) {
                        // Follow-up messages use onSendButton instead of onPostButton, behind the
                        // same free-count gate and with the currently selected language.
                        viewModel.onSendButton(
                            language.title
                        )
                    }
                },
                showLoading = showLoading,
                countFree = countFree,
                isPremium = isPremium,
            )
        }

        // Display loading
        if (showLoading && data.isEmpty()) Loading()
    }
    // #endregion
    // #region Display Error
    if (showError) {
        // Called during composition, before the toast is emitted. Once showError reads false
        // again, the toast drops out on that recomposition.
        viewModel.hideError()
        // Shows textError as an error toast only while showError is true.
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }
    // #endregion

    // #region Display AppLifecycleHandler
    SetDisableOpenAdsEffect()
    // #endregion
}
