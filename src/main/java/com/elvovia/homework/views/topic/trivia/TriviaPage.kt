/*
 * Shows the trivia screen: a topic input form with a difficulty picker while the view model's chat
 * data is empty, and a chat list once it holds any items. Text, loading, error and chat state all
 * come from the view model's LiveData. The chosen difficulty exists only in this composable and is
 * passed as its title with each request. Both Post and chat Send hand the view model call as a
 * callback to the free-count manager's useFreeCount, along with the premium flag and
 * navController.
 */
package com.elvovia.homework.views.topic.trivia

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
import androidx.navigation.NavHostController

import com.elvovia.homework.enums.DifficultyEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.views.components.BoxAdvancedDifficulty
import com.elvovia.homework.views.components.BoxInput
import com.elvovia.homework.views.components.TextCountFree
import com.elvovia.homework.views.components.app_lifecycle.HideNavigationEffect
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
fun TriviaPage(topicId: String, navController: NavHostController) {
    /** Handle Color **/

    val myColor = MyColor()
    val context = LocalContext.current

    /** Handle Variable **/

    var difficulty by remember { mutableStateOf(DifficultyEnum.Beginner) }

    /** Handle VM **/
    val purchaseModel = koinInject<InAppPurchaseViewModel>()

    // Starts as false until the purchase LiveData emits, so the first frame uses the non-premium
    // layout and spacing.
    val isPurchased by purchaseModel.isPremium.observeAsState(initial = false)

    // Recomputed on every recomposition from the premium flag and used as the bottom spacer of the
    // input form.
    val bottomTopicWithStatePurchase = AppUtils.getBottomTopicWithStatePurchase(isPurchased)

    // The same InAppPurchaseViewModel instance injected above is passed in, so the view model and
    // this screen share one purchase state.
    val triviaViewModel =
        koinViewModel<TriviaViewModel>(parameters = { parametersOf(context, topicId, purchaseModel) })

    /** Handle Live Data **/

    val showError by triviaViewModel.showError.observeAsState(false)
    val textError by triviaViewModel.textError.observeAsState("")
    // The initial value is true, so while data is still empty the Loading overlay shows on first
    // composition until the view model emits false.
    val showLoading by triviaViewModel.showLoading.observeAsState(true)
    // An empty list selects the input form, and any item switches the screen to ListChatWidget, so
    // the branch depends only on this list.
    val data by triviaViewModel.data.observeAsState(emptyList())
    val textInput by triviaViewModel.textInput.observeAsState("")
    val countFree by triviaViewModel.freeCountManager.displayCountFree.observeAsState(0)

    Scaffold(modifier = Modifier.fillMaxSize(),
        topBar = { TopicAppBar("Trivia") { navController.navigateUp() } },
        containerColor = myColor.bgScaffold,
        content = { paddingValues ->
            if (data.isEmpty()) {
                // Input
                LazyColumn(
                    contentPadding = paddingValues,
                    modifier = Modifier
                        .imePadding()
                        .padding(horizontal = AppUtils.paddingHorizontalPage)
                ) {
                    // All form controls sit inside one LazyColumn item, so they scroll together,
                    // and imePadding keeps them above the keyboard.
                    item {
                        BoxInput(
                            value = textInput,
                            onValueChange = { triviaViewModel.onValueChange(it) },
                            hintText = "Topic:",
                        )

                        Spacer(modifier = AppUtils.heigth32)

                        // The remembered difficulty survives recompositions but resets to Beginner
                        // when this composable leaves composition.
                        BoxAdvancedDifficulty(onDifficultySelected = {difficulty = it})

                        Spacer(modifier = AppUtils.heigth32)

                        // The free-count text appears only for non-premium users, while the button
                        // below shows for everyone.
                        if (!isPurchased)
                        TextCountFree(countFree)

                        ButtonCustom(
                            title = "Post",
                            onItemClick = {
                                triviaViewModel.freeCountManager.useFreeCount(
                                    isPurchased,
                                    navController
                                ) {
                                    // The difficulty is read when the callback runs, so the latest
                                    // picker selection is sent.
                                    triviaViewModel.onPostButton(difficulty.title)
                                }
                            }
                        )

                        Spacer(modifier = bottomTopicWithStatePurchase)
                    }
                }
            } else
            // ChatView
                ListChatWidget(
                    paddingValues,
                    data,
                    textInput,
                    { triviaViewModel.onValueChange(it) },
                    {
                        // Chat sends use the same free-count gate as the first post, with the same
                        // premium flag and navController.
                        triviaViewModel.freeCountManager.useFreeCount(
                            isPurchased,
                            navController
                        ) {
                            triviaViewModel.onSendButton(
                                difficulty.title
                            )
                        }
                    },
                    showLoading,
                    countFree,
                    isPurchased
                )

            // Loading
            if (showLoading && data.isEmpty())
                Loading()
        })

    // Error
    if (showError) {
        // It runs during composition whenever showError is true, and only then does SweetError
        // render the current textError.
        triviaViewModel.hideError()
        SweetToastUtil.SweetError(
            message = textError,
            padding = AppUtils.paddingToast
        )
    }

    // Both effects are declared after the Scaffold, so they stay in composition for as long as
    // this page does.
    HideNavigationEffect()
    SetDisableOpenAdsEffect()
}
