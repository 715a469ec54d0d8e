/*
 * Compose screen where the user enters text, picks a difficulty and posts it through
 * ShortenViewModel. Once the view model's data list has entries, a chat list replaces the form.
 * Text input, loading, error and result state all come from the view model's LiveData. The premium
 * flag comes from InAppPurchaseViewModel and controls the free-count label and the bottom spacing.
 * Both the post and send actions are handed to freeCountManager.useFreeCount as a lambda instead
 * of being called directly.
 */
package com.elvovia.homework.views.topic.shorten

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
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.DifficultyEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.BoxAdvancedDifficulty
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.button.ButtonCustom
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun ShortenPage(topicId: String, navController: NavHostController) {
    val context = LocalContext.current

    // Difficulty is held here with remember rather than in the view model, and starts at Beginner.
    // It is read only when a post or send lambda runs.
    var difficulty by remember { mutableStateOf(DifficultyEnum.Beginner) }

    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    // Until the LiveData emits, the user is treated as non-premium, so the free-count label shows
    // by default.
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)

    val bottomTopicWithStatePurchase =
        AppUtils.getBottomTopicWithStatePurchase(isPremium)

    // Context, topicId and the purchase view model are passed as Koin parameters in this order.
    // Koin uses them only when it creates the view model instance.
    val viewModel: ShortenViewModel = koinViewModel {
        parametersOf(
            context,
            topicId,
            inAppPurchaseViewModel
        )
    }

    val showError by viewModel.showError.observeAsState(false)
    val textError by viewModel.textError.observeAsState("")

    // The initial value is true, so the Loading overlay appears over the empty form before the
    // first emission.
    val showLoading by viewModel.showLoading.observeAsState(true)

    val data by viewModel.data.observeAsState(emptyList())
    val textInput by viewModel.textInput.observeAsState("")

    val freeCount by viewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        containerColor = MyColor().bgScaffold,
        topBar = { TopicAppBar(title = "Shorten") {
            navController.navigateUp()
        } },
        content = { innerPadding ->
            if (data.isEmpty()) {
                // The form is shown only while data is empty. The first result switches the screen
                // to ListChatWidget.
                LazyColumn(
                    modifier = Modifier
                        .imePadding()
                        .padding(
                            vertical = 0.dp,
                            horizontal = AppUtils.paddingHorizontalPage
                        ),
                    contentPadding = innerPadding
                ) {
                    // One item holds the whole form, so the LazyColumn here gives scrolling and
                    // IME padding rather than a list.
                    item {

                        BoxInput(
                            value = textInput,
                            onValueChange = { viewModel.onValueChange(it) },
                            hintText = "Text:"
                        )
                        Spacer(AppUtils.heigth32)

                        // The chosen difficulty updates only the local state above.
                        BoxAdvancedDifficulty {
                            difficulty = it
                        }

                        Spacer(AppUtils.heigth32)

                        // Premium users never see the remaining free count.
                        if (!isPremium)
                            TextCountFree(freeCount)

                        ButtonCustom(title = "Post") {
                            // The post call is wrapped as a callback together with isPremium and
                            // navController, so useFreeCount decides how the action proceeds.
                            viewModel.freeCountManager.useFreeCount(
                                isPremium,
                                navController
                            ) {
                                // The difficulty's title string is sent, not the enum value.
                                viewModel.onPostButton(difficulty.title)
                            }
                        }
                        // The bottom gap depends on the premium state, as returned by AppUtils.
                        Spacer(bottomTopicWithStatePurchase)

                    }
                }
            } else {
                // The same textInput and onValueChange are passed here, so typed text carries over
                // from the form to the chat layout.
                ListChatWidget(
                    padding = innerPadding,
                    list = data,
                    textInput = textInput,
                    onValueChange = { it -> viewModel.onValueChange(it) },
                    onItemClick = {
                        viewModel.freeCountManager.useFreeCount(
                            isPremium,
                            navController
                        ) {
                            // After the first result, further messages go through onSendButton
                            // instead of onPostButton, with the same free-count gate.
                            viewModel.onSendButton(difficulty.title)
                        }
                    },
                    showLoading = showLoading,
                    countFree = freeCount,
                    isPremium = isPremium
                )
            }

            if (showLoading && data.isEmpty()) {
                // The full-screen Loading appears only on the form. The chat list receives
                // showLoading and handles loading itself.
                Loading()
            }
        }
    )

    if (showError) {
        // hideError runs during composition, before the toast is composed, and resets the flag the
        // view model exposes for the next error.
        viewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }

    // This effect is composed on every pass of this screen, whatever state it is in.
    SetDisableOpenAdsEffect()
}
