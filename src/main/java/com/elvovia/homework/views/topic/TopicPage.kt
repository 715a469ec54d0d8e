/*
 * Shows the topic list, where each topic is a titled section holding a two-column grid of tappable
 * images that open a sub-topic route. TopicPage reads premium state from the injected purchase
 * view model and a Remote Config flag. When the flag is on, the user is not premium and the stored
 * open-app purchase flag is unset, it records that flag and navigates to the purchase screen.
 * TopicItem draws each topic inside a LazyColumn, and GridItem draws each grid cell, handing every
 * tap to the interstitial view model together with the navigation to run.
 */
package com.elvovia.homework.views.topic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.RouterName
import com.elvovia.homework.utils.SharePreferenceAppUtils
import com.elvovia.homework.views.admob.interstitial.InterstitialViewModel
import com.elvovia.homework.views.components.app_lifecycle.HideNavigationEffect
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.LogoAppBar
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import java.util.UUID
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun TopicPage(navController: NavHostController) {
    HideNavigationEffect()
    val context = LocalContext.current
    // values() returns a new array on every call, so remember keeps the same array across
    // recompositions.
    val topics = remember {
        TopicEnum.values()
    }
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    // Until the LiveData emits, this is false, so the first frame treats the user as non-premium
    // for the redirect, the app bar and the bottom padding.
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(false)
    // Truy cập giá trị từ Remote Config
    val isDirectStoreString =
        Firebase.remoteConfig.getString(MyConstants().isDirectStore)
    // Only the exact string "true" turns the redirect on, and any other value leaves it off.
    val isDirectStore = isDirectStoreString == "true"

    // Despite its name, this is true only when the stored open-app purchase flag has not been set
    // yet.
    val hasShownPurchase = !SharePreferenceAppUtils.hasShownPurchaseOpenApp(
        context
    )
    // This check runs during composition, so it is evaluated again on each recomposition. Setting
    // the flag before navigating makes the last condition false on later passes.
    if (isDirectStore && !isPremium && hasShownPurchase) {
        SharePreferenceAppUtils.setShownPurchaseOpenApp(context, true)
        navController.navigate(RouterName().purchase)
    }
    // The result depends on isPremium and the 50.dp passed in, and it becomes the LazyColumn's
    // bottom padding.
    val spaceWithStatePurchase = AppUtils.getSpaceWithStatePurchase(isPremium, 50.dp)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            LogoAppBar(navController, !isPremium)
        },
        containerColor = MyColor().bgScaffold,
        content = { values ->
            LazyColumn(
                modifier = Modifier
                    .padding(bottom = spaceWithStatePurchase),
                contentPadding = values,
            ) {
                // Each TopicEnum constant becomes one section, in declaration order.
                items(topics) { item ->
                    TopicItem(item, navController = navController)
                }
            }
        }
    )
    SetDisableOpenAdsEffect()
}

@Composable
private fun TopicItem(topic: TopicEnum, navController: NavHostController) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppUtils.paddingHorizontalPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = topic.title, style = TextStyle(
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary
            )
        )
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        Text(
            text = topic.subtitle, style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary
            )
        )
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        // The grid has a fixed height instead of wrapping its content. More than two items give
        // 240dp, which fits two rows of 112dp images plus the 12dp spacing (236dp). Two or fewer
        // items give 120dp for one row.
        LazyVerticalGrid(
            GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .height(if (topic.items.size > 2) 240.dp else 120.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // Cells are built by index into topic.items, so each index maps straight to the
            // SubTopicEnum it shows.
            items(topic.items.size) { itemIndex ->
                GridItem(item = topic.items[itemIndex], navController)
            }
        }

        Divider(
            Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, bottom = 15.dp),
            thickness = 1.dp,
            color = Color.White
        )
    }
}

@Composable
fun GridItem(item: SubTopicEnum, navController: NavHostController) {
    val context = LocalContext.current
    // The current context is passed as an injection parameter to build this view model.
    val interstitialViewModel: InterstitialViewModel =
        koinInject(parameters = { parametersOf(context) })
    val inAppPurchaseViewModel: InAppPurchaseViewModel = koinInject()
    val isPremium by inAppPurchaseViewModel.isPremium.observeAsState(initial = false)
    Column {
        Image(
            painter = painterResource(item.bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(112.dp)
                .clickable {
                    // onClickTopic receives the premium state and the navigation lambda, and the
                    // navigation only happens if that method invokes the callback.
                    interstitialViewModel.onClickTopic(isPremium) {
                        // A new random UUID is appended as a path segment, so each tap produces a
                        // different route string under the same item.route prefix.
                        navController.navigate("${item.route}/${UUID.randomUUID()}")
                    }
                },
        )
    }
}
