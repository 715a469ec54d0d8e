/*
 * Renders the saved-chat history screen. HistoryPage builds a HistoryViewModel from the context
 * and observes its error, loading and data LiveData, then shows either a loading indicator, an
 * empty-state panel, or a tab bar above a list. The tab bar passes the chosen filter back through
 * queryWithTopic. ListWidget draws the view model's dataDisplay as ItemHistory cards. A card tap
 * is handed to the interstitial view model, which decides when to run the navigation callback
 * built from routeOf and the chat id. MyTopAppBar supplies the titled bar and is also exposed as
 * historyTopAppBar, next to a separate historyTitle.
 */
package com.elvovia.homework.views.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.elvovia.homework.data_local.models.HistoryModel
import com.elvovia.homework.enums.HistoryEnum
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.views.admob.interstitial.InterstitialViewModel
import com.elvovia.homework.views.components.app_lifecycle.HideNavigationEffect
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun HistoryPage(navController: NavHostController) {
    HideNavigationEffect()
    val context = LocalContext.current

    // viewModel() returns the existing instance for this ViewModelStoreOwner on recomposition, so
    // the factory and its context are only used when the view model is first created.
    val historyViewModel : HistoryViewModel =
        viewModel(factory = HistoryViewModelFactory(context))
    // These fallbacks apply until the LiveData emits. With false, false and an empty list, the
    // first frame takes the not-loading, empty branch and shows NothingWidget.
    val showError by historyViewModel.showError.observeAsState(false)
    val showLoading by historyViewModel.showLoading.observeAsState(false)
    val data by historyViewModel.data.observeAsState(listOf())

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MyTopAppBar()
        },
        containerColor = MyColor().bgScaffold,
    ) {
        if (!showLoading) {
            // Emptiness is judged on data while the list draws dataDisplay. So when a tab leaves
            // dataDisplay empty but data still has entries, the tab bar stays on screen above an
            // empty list and another tab can still be picked.
            if (data.isNotEmpty()) {
                // The Scaffold's inner padding is never applied in this content lambda, so the
                // fixed 70 dp top padding is what keeps the tab bar below the top app bar.
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppUtils.paddingHorizontalPage)
                        .padding(top = 70.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The tab starts at the view model's last filter, which outlives a trip to a
                    // reopened chat.
                    TabBarHistory(
                        history = historyViewModel.history,
                        onHistorySelected = { historySelected ->
                            historyViewModel.apply {
                                // The callback only asks the view model to re-query. The cards
                                // below change through the dataDisplay LiveData, not through
                                // anything returned here.
                                queryWithTopic(historySelected)
                            }
                        })

                    Spacer(Modifier.height(28.dp))

                    ListWidget(historyViewModel, navController)
                }
            } else {
                NothingWidget()
            }
        }
        // Loading replaces the content rather than overlaying it, because the branch above is
        // skipped whenever showLoading is true.
        if (showLoading) Loading()
    }

    if (showError) {
        // hideError runs during composition, before the toast is composed, so the flag can be
        // reset and the same error is not shown again on later recompositions.
        historyViewModel.hideError()
        SweetToastUtil.SweetError("Error", padding = AppUtils.paddingToast)
    }

    SetDisableOpenAdsEffect()
}

@Composable
private fun ListWidget(historyViewModel: HistoryViewModel, navController: NavHostController) {
    val context = LocalContext.current
    val dataDisplay by historyViewModel.dataDisplay.observeAsState(listOf())
    // Both view models come from Koin rather than viewModel(). The interstitial one is resolved
    // with the current context as its parameter.
    val inAppPurchaseViewModel : InAppPurchaseViewModel = koinInject()
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    // The list's bottom padding depends on purchase state, computed by AppUtils from isPremium
    // with 100 dp as the value passed in.
    val space = AppUtils.getSpaceWithStatePurchase(isPremium, 100.dp)
    val interstitialViewModel : InterstitialViewModel = koinInject { parametersOf(context) }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = space),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Items are addressed by position only. The click lambda reads dataDisplay[index] from the
        // list captured in this composition, at the moment of the tap.
        items(dataDisplay.size) { index ->
            ItemHistory(dataDisplay[index]) {
                // Navigation only happens through onItemClick, so the interstitial logic decides
                // when the route is opened. The route is "<page route>/<id>", the page the chat was
                // saved from.
                interstitialViewModel.onClickTopic(
                    isPremium = isPremium,
                    onItemClick = {
                        navController.navigate("${routeOf(dataDisplay[index])}/${dataDisplay[index].id}")
                    }
                )
            }
        }
    }
}

/** The route of the page a chat was saved from: its sub-topic label within its topic. */
private fun routeOf(model: HistoryModel): String? =
    TopicEnum.entries.find { it.title == model.topic }?.items?.find { it.label == model.subTopic }?.route

@Composable
private fun ItemHistory(model: HistoryModel, onItemClick: () -> Unit) {
    // The badge colour is matched on the sub-topic label alone across every SubTopicEnum entry,
    // unlike routeOf, which narrows by topic first. If nothing matches, the card falls back to the
    // primary colour.
    val color = SubTopicEnum.entries.find {
        it.label == model.subTopic
    }?.color ?: MyColor().primary

    // The modifier order matters. Background and the rounded shape cover the whole card, but
    // clickable comes after the 16 dp padding, so only the inset content area responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyColor().subPrimary, RoundedCornerShape(12.dp))
            .padding(16.dp)
            .clickable { onItemClick() }
    ) {
        Column {
            Text(
                text = model.topic,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = MyFonts().primary
            )

            Spacer(Modifier.height(12.dp))

            Box(
                modifier = Modifier
                    .background(color, RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 4.dp)
            ) {
                Text(
                    text = model.subTopic,
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = MyFonts().primary
                )
            }

            Spacer(Modifier.height(12.dp))

            // last() throws when chatList is empty, so every model shown here needs at least one
            // chat entry. The preview is the final message, cut to two lines with an ellipsis.
            Text(
                text = model.chatList.last().message,
                color = MyColor().text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

@Composable
@Preview(
    showBackground = true,
)
/**
 * Shown only when the view model's data list is empty and nothing is loading. It has no
 * parameters, which lets the annotation render it directly in the preview.
 */
private fun NothingWidget() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AppUtils.paddingHorizontalPage),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(MyImages().icNothing),
            contentDescription = null,
            modifier = Modifier.requiredSize(200.dp))

        Text(
            text = "Nothing to show here",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(8.dp))

        Text(
            text = "We are here to give you a hand!",
            color = MyColor().text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary,
            textAlign = TextAlign.Center,
        )

        // With Arrangement.Center this trailing spacer is part of the centred block, so the image
        // and texts sit 20 dp above the true vertical centre.
        Spacer(Modifier.height(40.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MyTopAppBar() {
    // The bar uses the same bgScaffold colour as the Scaffold container, so it reads as part of
    // the page background.
    CenterAlignedTopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MyColor().bgScaffold
        ),
        title = {
            Text(
                text = "History",
                color = MyColor().text,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MyFonts().primary
            )
        },
    )
}

/**
 * Wraps MyTopAppBar as a composable value, so callers can pass it as a slot without calling the
 * internal function themselves.
 */
val historyTopAppBar: @Composable (() -> Unit) = {
    MyTopAppBar()
}

/**
 * A standalone title whose style differs from MyTopAppBar's: white, normal weight and centred,
 * where the bar's title uses the theme text colour and bold weight.
 */
val historyTitle: @Composable (() -> Unit) = {
    Text(
        text = "History",
        color = Color.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyFonts().primary,
        textAlign = TextAlign.Center
    )
}
