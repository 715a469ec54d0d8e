/*
 * Renders a paywall screen backed by an injected InAppPurchaseViewModel, whose billing options,
 * selected option and purchase state are observed as LiveData. Each billing option becomes a
 * selectable card, and tapping one calls selectBilling, which feeds billingSelected back into the
 * highlight and the benefits or trial text. Lifecycle effects refetch purchases whenever the
 * screen reaches RESUMED and write the disable-open-ads preference. When the purchase state
 * becomes PurchasedAndAcknowledged, the screen navigates up on its own, and the close icon does
 * the same.
 */
package com.elvovia.homework.views.purchase

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.views.components.app_lifecycle.HideNavigationEffect
import com.elvovia.homework.views.components.app_lifecycle.rememberLifecycleEvent
import com.elvovia.homework.views.purchase.widgets.BackgroundPaywall
import com.elvovia.homework.views.purchase.widgets.ButtonPurchase
import com.elvovia.homework.views.purchase.widgets.EnjoyBenefitsText
import com.elvovia.homework.views.purchase.widgets.RestorePurchaseText
import com.elvovia.homework.views.purchase.widgets.StoreDescriptionText
import com.elvovia.homework.views.purchase.widgets.TermsAndConditionsText
import com.elvovia.homework.views.purchase.widgets.TrialAndSubscriptionText
import org.koin.compose.koinInject

@Composable
fun PurchasePage(navController: NavHostController) {
    // Resolved from Koin rather than passed in, so the cards, effects and purchase-state check all
    // read and write this one instance.
    val model = koinInject<InAppPurchaseViewModel>()

    // Starts as an empty list, so the card row is empty until the LiveData emits.
    val listBilling by model.listBilling.observeAsState(initial = listOf())
    // Stays null until a value arrives, and while it is null no card is highlighted.
    val billingSelected by model.billingSelected.observeAsState()
    val purchaseState by model.purchaseState.observeAsState()

    // Recomputed on each recomposition and true only for that exact state, so any other state,
    // including null, keeps the screen open.
    val isPurchasedAndAcknowledged =
        purchaseState == InAppPurchaseViewModel.PurchaseState.PurchasedAndAcknowledged
    //ResumeFetchingPurchase
    val owner = LocalLifecycleOwner.current
    // Collecting the state flow turns each lifecycle change into a recomposition that re-keys the
    // fetch effect. For example, backgrounding and returning moves through STARTED back to
    // RESUMED, which fetches again.
    val lifecycleState by owner.lifecycle.currentStateFlow.collectAsState()
    ResumeFetchingPurchasesEffect(lifecycleState, model)
    HideNavigationEffect()
    SetDisableOpenAdsEffectInPurchasePage()

    // Keyed on purchaseState, so the check runs on first composition and after every change. If
    // the state is already PurchasedAndAcknowledged when the screen opens, it closes at once.
    LaunchedEffect(key1 = purchaseState) {
        if (isPurchasedAndAcknowledged) {
            navController.navigateUp()
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {

        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                BackgroundPaywall()
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A card is highlighted when its item equals billingSelected by ==, so which
                    // card lights up follows the item type's equality.
                    listBilling.forEach { item ->
                        ButtonBilling(
                            title = item.name ?: "",
                            price = item.price ?: "",
                            subPrice = "Auto Renew",
                            isSelected = billingSelected == item,
                            onItemClick = {
                                model.selectBilling(item)
                            }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Both a null selection and a selection without freeTrialPeriod fall into the
                // benefits branch. Only a selected option with a trial period shows the trial
                // text.
                if (billingSelected?.freeTrialPeriod == null) {
                    EnjoyBenefitsText()
                } else {
                    TrialAndSubscriptionText()
                }
                Spacer(modifier = Modifier.height(4.dp))
                // Receives only the nav controller and not the model.
                ButtonPurchase(navController = navController)
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    RestorePurchaseText()
                    TermsAndConditionsText()
                }
                Spacer(modifier = Modifier.height(10.dp))
                StoreDescriptionText()
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
        // Declared after the LazyColumn, so it is drawn above the list and pinned to the Box's
        // top-end corner. It stays there while the list scrolls.
        Image(
            painter = painterResource(id = MyImages().close),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 24.dp, end = 20.dp)
                .size(24.dp)
                .align(Alignment.TopEnd)
                .clickable {
                    navController.navigateUp()
                }
        )
    }
}

/**
 * Only ever writes true here, and nothing in this screen writes it back to false.
 */
@Composable
fun SetDisableOpenAdsEffectInPurchasePage() {
    val event = rememberLifecycleEvent()
    val context = LocalContext.current
    // Keyed on the remembered lifecycle event, so each new event reruns the write with the same
    // value.
    LaunchedEffect(event) {
        SharePreferenceAdmob.setDisableOpenAds(context, true)
    }
}

@Composable
private fun ResumeFetchingPurchasesEffect(
    lifecycleState: Lifecycle.State,
    model: InAppPurchaseViewModel
) {
    // Keyed on the state itself, so the fetch fires once per entry into RESUMED, not on every
    // recomposition while the screen stays resumed.
    LaunchedEffect(lifecycleState) {
        when (lifecycleState) {
            // Every other state is ignored, so pausing or stopping does not cancel or alter
            // anything in the model.
            Lifecycle.State.RESUMED -> {
                model.resumeFetchingPurchases()
            }

            else -> {}
        }
    }
}

@Composable
private fun ButtonBilling(
    title: String,
    price: String,
    subPrice: String,
    isSelected: Boolean,
    onItemClick: () -> Unit
) {
    // Fixed 104 by 132 dp card. Selection swaps the container between the dark fill and white,
    // while the one-dp dark border stays the same in both states.
    Button(
        onClick = { onItemClick() },
        modifier = Modifier
            .width(104.dp)
            .height(132.dp),
        shape = RoundedCornerShape(8),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isSelected) Color(0xFF0C0C0F) else Color.White
        ),
        border = BorderStroke(1.dp, Color(0xFF0C0C0F)),
        contentPadding = PaddingValues()
    ) {
        // Zero content padding on the button lets this column centre its lines across the whole
        // card.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "1",
                color = Color(0xFF455DE2),
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // The title and subPrice colours invert with selection so they stay readable on the
            // dark fill. The price keeps the app's primary colour in both states.
            Text(
                text = title,
                color = if (isSelected) Color.White else Color(0xFF0C0C0F),
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = price,
                color = MyColor().primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = subPrice,
                color = if (isSelected) Color.White else Color(0xFF54546D),
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}
