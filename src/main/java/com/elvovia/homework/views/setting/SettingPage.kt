/*
 * Shows a settings screen: a Scaffold with an empty top bar and a lazy list holding one tappable
 * card per SettingEnum value, where each tap calls one action on a SettingViewModel. Premium state
 * from the Koin-injected InAppPurchaseViewModel sets the list's bottom padding through
 * AppUtils.getSpaceWithStatePurchase. The view model's showWarning LiveData decides whether an
 * error toast about a missing email client is composed, and the page calls hideWarning in the same
 * pass that shows it. HideNavigationEffect and SetDisableOpenAdsEffect are composed as part of the
 * page.
 */
package com.elvovia.homework.views.setting

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.SettingEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.components.app_lifecycle.HideNavigationEffect
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.compose.koinInject

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
internal fun SettingPage(navController: NavHostController) {
    HideNavigationEffect()
    val context = LocalContext.current
    val purchaseViewModel = koinInject<InAppPurchaseViewModel>()
    // Until the LiveData emits, observeAsState yields false, so the page is laid out as
    // non-premium on first composition.
    val isPremium by purchaseViewModel.isPremium.observeAsState(false)
    // Cached so the enum array is not rebuilt on every recomposition; the list shows entries in
    // the enum's declaration order.
    val ses = remember { SettingEnum.values() }
    // Kept across recompositions, so the warning flag it sets is still there when the page reads it.
    val vm = remember(context) { SettingViewModel(context) }
    val isShowWarning by vm.showWarning.observeAsState(false)
    // Only isPremium changes the result; 100.dp is the base amount passed in, and the final bottom
    // gap comes from AppUtils.
    val spaceWithStatePurchase = AppUtils.getSpaceWithStatePurchase(isPremium, 100.dp)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { MyTopAppBar() },
        containerColor = MyColor().bgScaffold,
    ) { contentPadding ->
        LazyColumn(
            modifier = Modifier.padding(bottom = spaceWithStatePurchase),
            contentPadding = contentPadding
        ) {
            // Each enum value becomes one SettingItem, and the click lambda captures that value
            // for the when below.
            items(ses) { se ->
                SettingItem(se = se,
                    onItemClick = {
                        when (se) {
                            // A SettingEnum value without its own branch falls into the empty
                            // else, so its card still shows but a tap does nothing.
                            SettingEnum.Store -> {
                                vm.onTapStore()
                            }

                            SettingEnum.Subscription -> {
                                vm.onTapSubscription()
                            }

                            SettingEnum.Contact -> {
                                vm.onTapContactUs()
                            }

                            SettingEnum.Share -> {
                                vm.onTapShareApp()
                            }

                            SettingEnum.Rate -> {
                                vm.onTapRateApp()
                            }

                            SettingEnum.Policy -> {
                                vm.onTapPolicy()
                            }

                            SettingEnum.Term -> {
                                vm.onTapTerm()
                            }

                            SettingEnum.Delete -> {
                                vm.onDeleteData()
                            }

                            else -> {}
                        }
                    })
            }
        }

    }
    // hideWarning runs during composition, in the same pass that composes the toast. The toast is
    // composed only while isShowWarning is true.
    if (isShowWarning) {
        vm.hideWarning()
        SweetToastUtil.SweetError(
            "There is no email client installed",
            padding = AppUtils.paddingToast
        )
    }

    SetDisableOpenAdsEffect()
}

/**
 * Draws one row: an outer Box with margins and click handling, and an inner rounded card with an
 * icon and a title.
 */
@Composable
private fun SettingItem(
    se: SettingEnum,
    onItemClick: () -> Unit
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .clickable {
                // clickable comes after padding in the modifier chain, so the 20/8 dp margin is
                // not tappable and only the card area responds.
                onItemClick()
            }, contentAlignment = Alignment.Center
    ) {
        // clip comes before background so the fill takes the 12 dp rounded shape, and padding
        // comes after background so the colour also fills the inner padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MyColor().subPrimary)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start)
        ) {
            // contentDescription is null, so screen readers skip the icon and rely on the title
            // text; requiredSize keeps it at 24 dp even under tighter constraints.
            Image(
                painter = painterResource(se.icon),
                contentDescription = null,
                modifier = Modifier.requiredSize(24.dp)
            )

            Text(
                text = se.title,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = MyFonts().primary
            )
        }
    }


}

@Composable
private fun MyTopAppBar() {
    // The title lambda is empty, so the bar shows no text and only takes up its height in the same
    // bgScaffold colour as the page.
    CenterAlignedTopAppBar(
        title = {
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MyColor().bgScaffold)
    )
}
