/*
 * Builds the main screen: while the open-ads view model reports loading, MainPage shows only a
 * splash with a logo and a looping Lottie spinner, and otherwise a Scaffold whose bottom bar and
 * navigation graph share one NavHostController. The bottom bar slides away on any route other than
 * the four tab routes. Under the tabs a banner ad may appear, gated by premium status, the
 * purchase route, the app view model's isShown flag and a remote-config flag. Each tab click goes
 * through the interstitial view model, which gets the premium flag and a callback that performs
 * the navigation. View models come from the current Koin scope and are remembered per scope.
 */
package com.elvovia.homework.views.main.page

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velvilin.features.libadmob.BannersAdsCompose
import com.velvilin.features.libadmob.componen.LineViewLayoutCompose
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.utils.RemoteConfigUtil
import com.elvovia.homework.utils.RouterName
import com.elvovia.homework.views.AppViewModel
import com.elvovia.homework.views.admob.app_open_ads.AppOpenAdsViewModel
import com.elvovia.homework.views.admob.interstitial.InterstitialViewModel
import com.elvovia.homework.views.components.app_lifecycle.HideNavigationEffect
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.main.bottombar.BottomBarScreen
import com.elvovia.homework.views.main.bottombar.BottomNavGraph
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

@Composable
fun MainPage() {
    // Captured here so it can be passed into the open-ads view model's Koin parameters.
    val context = LocalContext.current

    val controller = rememberNavController()
    // BottomBar reads this flag to animate its visibility; the next lines overwrite it from the
    // current destination on every recomposition.
    val showBottomBar = rememberSaveable { (mutableStateOf(true)) }
    // Observing the back stack as state recomposes MainPage on each navigation; the entry is null
    // before the graph is set, which yields false below.
    val navBackStackEntry = controller.currentBackStackEntryAsState().value
    showBottomBar.value = shouldShowBottomBar(navBackStackEntry?.destination)

    val purchaseScope = currentKoinScope()
    // Keyed on the scope, so the same instance is reused across recompositions unless the Koin
    // scope changes.
    val inAppPurchaseViewModel = remember(purchaseScope) { purchaseScope.get<InAppPurchaseViewModel>() }
    // Treated as non-premium until the LiveData emits a value.
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)

    val openAdsScope = currentKoinScope()
    // Passes the context and the premium flag read in this composition into the view model's Koin
    // definition.
    val openAdsParameters: ParametersDefinition = { parametersOf(context, isPremium) }
    val openAdsViewModel = remember(openAdsScope, openAdsParameters) {
        openAdsScope.get<AppOpenAdsViewModel>(parameters = openAdsParameters)
    }

    val showLoading by openAdsViewModel.showLoading.observeAsState(false)
    // While this is true, neither the Scaffold nor the nav graph is composed; they enter
    // composition only once loading turns false.
    if (showLoading) {
        LoadingSplash()
    } else {
        Scaffold(
            bottomBar = {
                BottomBar(controller = controller, state = showBottomBar)
            },
            containerColor = MyColor().bgScaffold,
            content = { BottomNavGraph(navController = controller) }
        )
    }

    // Both effects sit outside the if/else, so they stay composed in the splash state and the main
    // state alike.
    HideNavigationEffect()

    SetDisableOpenAdsEffect()
}

@Composable
private fun LoadingSplash() {
    // The composition loads asynchronously, so this value starts as null and fills in later.
    val loadingSplashAnim by rememberLottieComposition(
        LottieCompositionSpec.RawRes(com.elvovia.features.libadmob.R.raw.loading_circle)
    )
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color.White
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(MyImages().logo),
                contentDescription = null,
                modifier = Modifier.requiredSize(72.dp)
            )
            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = "Loading Ads...",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Plays at double speed and loops for as long as the splash remains composed.
            LottieAnimation(
                composition = loadingSplashAnim,
                modifier = Modifier.size(50.dp),
                speed = 2f,
                iterations = LottieConstants.IterateForever
            )
        }
    }
}

@Composable
private fun BottomBar(controller: NavHostController, state: MutableState<Boolean>) {
    // The order of this list sets the left-to-right order of the tabs.
    val screens = listOf(
        BottomBarScreen.Topics,
        BottomBarScreen.Scan,
        BottomBarScreen.History,
        BottomBarScreen.Settings,
    )
    val purchaseScope = currentKoinScope()
    val inAppPurchaseViewModel = remember(purchaseScope) { purchaseScope.get<InAppPurchaseViewModel>() }
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    // Precondition: BottomBar must be hosted with an Activity context, because the cast throws
    // otherwise; the banner below needs the Activity.
    val context = LocalContext.current as Activity

    val navStackBackEntry by controller.currentBackStackEntryAsState()
    val currentDestination = navStackBackEntry?.destination
    // hierarchy includes the destination and all its parent graphs, so a parent graph with the
    // purchase route also counts; the == true turns a null destination into false.
    val isPurchasePage = currentDestination?.hierarchy
        ?.any { it.route == RouterName().purchase } == true

    val appViewModelScope = currentKoinScope()
    val appViewModel = remember(appViewModelScope) { appViewModelScope.get<AppViewModel>() }
    val isShown by appViewModel.isShown.observeAsState(false)

    // Plain remember, not saveable, so after recreation the value starts false again until the
    // effect below reloads it.
    val showAdsBanner = remember {
        mutableStateOf(false)
    }

    // Runs once when BottomBar enters composition; the banner stays hidden until the remote value
    // is assigned.
    LaunchedEffect(Unit) {
        showAdsBanner.value = RemoteConfigUtil().getValueIsShowAdsBanner()
    }

    // All four conditions must hold. For example, on the Scan route with isPremium false, isShown
    // true and the remote flag true, the banner shows; once isPremium emits true, the banner is
    // removed on the next recomposition.
    val showAds = !isPurchasePage && isPremium.not() && isShown && showAdsBanner.value

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Returning the full height as the offset makes the bar slide in from, and out past, its
        // own bottom edge.
        AnimatedVisibility(
            visible = state.value,
            enter = slideInVertically(
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                targetOffsetY = { it }
            )
        ) {
            NavigationBar(
                containerColor = MyColor().bgNarBar
            ) {
                screens.forEach { screen ->
                    ItemBottomBar(
                        screen = screen,
                        currentDestination = currentDestination,
                        controller = controller
                    )
                }
            }
        }

        // imePadding lifts the banner area above the soft keyboard; this column is composed even
        // when no ad is shown.
        Column(
            modifier = Modifier
                .imePadding()
                .fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (showAds) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LineViewLayoutCompose()
                    BannersAdsCompose(
                        context,
                        "ca-app-pub-0000000000000000/0000000000"
                    )
                }
            }
        }
    }
}

private fun shouldShowBottomBar(navDestination: NavDestination?): Boolean {
    // Only exact route matches show the bar. A null destination, the purchase route or any route
    // carrying arguments falls to else and hides it.
    return when (navDestination?.route) {
        RouterName().topic -> true
        RouterName().scan -> true
        RouterName().history -> true
        RouterName().settings -> true
        else -> false
    }
}

private fun getIconResId(screen: BottomBarScreen, isSelected: Boolean): Int {
    // This when has no else branch, so as an expression it compiles only because these four cases
    // cover every BottomBarScreen; adding a screen requires a new branch here.
    return when (screen) {
        BottomBarScreen.Topics -> if (isSelected) MyImages().icTopicEnable else MyImages().icTopic
        BottomBarScreen.Scan -> if (isSelected) MyImages().icScanEnable else MyImages().icScan
        BottomBarScreen.History -> if (isSelected) MyImages().icHistoryEnable else MyImages().icHistory
        BottomBarScreen.Settings -> if (isSelected) MyImages().icSettingEnable else MyImages().icSetting
    }
}

@Composable
private fun RowScope.ItemBottomBar(
    screen: BottomBarScreen,
    currentDestination: NavDestination?,
    controller: NavHostController
) {
    val context = LocalContext.current
    // Same hierarchy test as the purchase check, so a tab also counts as selected when the current
    // destination is nested under its route.
    val isSelected = currentDestination?.hierarchy?.any { it.route == screen.route } == true

    val iconResId = getIconResId(screen, isSelected)
    // The selected tab uses the primary color for its label and the others use white, matching the
    // enabled and disabled icons chosen above.
    val textColor = if (isSelected) MyColor().primary else Color.White

    val interstitialScope = currentKoinScope()
    val interstitialParameters: ParametersDefinition = { parametersOf(context) }
    // Each tab item remembers its own lookup keyed on the scope and the parameter lambda.
    val interstitialViewModel = remember(interstitialScope, interstitialParameters) {
        interstitialScope.get<InterstitialViewModel>(parameters = interstitialParameters)
    }

    val purchaseScope = currentKoinScope()
    val inAppPurchaseViewModel = remember(purchaseScope) { purchaseScope.get<InAppPurchaseViewModel>() }
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)

    NavigationBarItem(
        colors = NavigationBarItemDefaults.colors(
            indicatorColor = MyColor().disableIconNarBar
        ),
        selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true,
        onClick = {
            interstitialViewModel.onClickNavigationBar(isPremium) {
                // Navigation happens only if and when onClickNavigationBar invokes this callback,
                // so its timing depends on the interstitial view model.
                controller.navigate(screen.route) {
                    // Popping to the start destination keeps the back stack at the start entry
                    // plus at most one tab. For example, with Topics as the start, tapping Scan
                    // and then History leaves Topics followed by History. launchSingleTop prevents
                    // a duplicate entry when the current tab is tapped again.
                    popUpTo(controller.graph.findStartDestination().id)
                    launchSingleTop = true
                }
            }
        },
        icon = {
            Image(
                painter = painterResource(iconResId),
                modifier = Modifier
                    .padding(4.dp)
                    .size(24.dp),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
        },
        label = {
            Text(
                text = screen.title,
                style = TextStyle(
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = MyFonts().primary
                )
            )
        }
    )
}
