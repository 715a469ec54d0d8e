/*
 * Renders a writing screen that starts as a form (text box, difficulty picker, free-use counter,
 * Post button) and switches to a chat view once the view model reports any chat history. Screen
 * state comes from LiveData on WritingViewModel and InAppPurchaseViewModel, observed as Compose
 * state so each emission recomposes the page. Both Post and send go through
 * freeCountManager.useFreeCount with the premium flag and nav controller, and the view-model call
 * runs only inside its callback. Errors appear as a toast after the view model's error flag is
 * reset.
 */
package com.elvovia.homework.views.topic.writing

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
import com.elvovia.homework.enums.DifficultyEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.chat.ListChatWidget
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import com.elvovia.homework.views.components.BoxAdvancedDifficulty
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.button.ButtonCustom

@Composable
fun WritingPage(
    topicId: String,
    navController: NavHostController,
) {
    val context = LocalContext.current
    // Difficulty lives only in this composable's remembered state, starting at Beginner, and
    // reaches the view model as its title string only when posting or sending.
    var difficulty by remember { mutableStateOf(DifficultyEnum.Beginner) }
    val purchaseViewModel = koinInject<InAppPurchaseViewModel>()
    // Reads false until the LiveData emits, so the free-tier counter is shown first.
    val isPremium by purchaseViewModel.isPremium.observeAsState(false)
    val bottom = AppUtils.getBottomTopicWithStatePurchase(isPremium)

    //view model
    val writingViewModel = koinViewModel<WritingViewModel> {
        // The same purchase view model instance injected above is handed to the writing view
        // model, so both read one premium state.
        parametersOf(context, topicId, purchaseViewModel)
    }
    val showError by writingViewModel.showError.observeAsState(false)
    val textError by writingViewModel.textError.observeAsState("")
    // Starts true, so the loading overlay covers the empty form until the view model's first
    // emission.
    val isLoading by writingViewModel.showLoading.observeAsState(true)
    val chatHistory by writingViewModel.data.observeAsState(listOf())
    val textInput by writingViewModel.textInput.observeAsState("")
    val countFree by writingViewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar("Continue Writing") {
                navController.navigateUp()
            }
        },
        containerColor = MyColor().bgScaffold,
    ) { padding ->
        if (chatHistory.isEmpty()) {
            // An empty history means nothing has been posted yet, so the whole initial form is
            // built as a single lazy item.
            LazyColumn(
                modifier = Modifier
                    .imePadding()
                    .padding(
                        horizontal = AppUtils.paddingHorizontalPage,
                    ),
                contentPadding = padding,

                ) {
                item {

                    BoxInput(
                        value = textInput,
                        onValueChange = { writingViewModel.onValueChange(it) },
                        hintText = "Text:",
                    )

                    Spacer(modifier = AppUtils.heigth32)

                    BoxAdvancedDifficulty {
                        difficulty = it
                    }

                    Spacer(modifier = AppUtils.heigth32)

                    // Premium users never see the remaining free count.
                    if (!isPremium) {
                        TextCountFree(countFree)
                    }

                    ButtonCustom(
                        title = "Post",
                        onItemClick = {
                            writingViewModel.freeCountManager.useFreeCount(isPremium, navController) {
                                // Posting happens only if useFreeCount invokes this callback; the
                                // decision is made inside freeCountManager.
                                writingViewModel.onPostButton(difficulty.title)
                            }
                        },
                    )

                    Spacer(modifier = bottom)
                }
            }
        } else {
            // Once history exists, ListChatWidget owns input and sending, and the difficulty
            // picked on the form still applies because that state is kept.
            ListChatWidget(
                padding = padding,
                list = chatHistory,
                textInput = textInput,
                onValueChange = { writingViewModel.onValueChange(it) },
                onItemClick = {
                    writingViewModel.freeCountManager.useFreeCount(isPremium, navController) {
                        // Unlike the form's Post action, this path calls onSendButton, but it
                        // still goes through the same free-count check first.
                        writingViewModel.onSendButton(difficulty.title)
                    }
                },
                showLoading = isLoading,
                countFree = countFree,
                isPremium = isPremium
            )
        }

        // The overlay only appears over the form, because the chat widget receives showLoading and
        // handles its own loading display.
        if (isLoading && chatHistory.isEmpty()) {
            Loading()
        }
    }

    if (showError) {
        // Resets the flag during composition, so the next recomposition drops this branch and the
        // toast is tied to one error emission.
        writingViewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }
    SetDisableOpenAdsEffect()

}
