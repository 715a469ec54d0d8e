/*
 * Renders the full-width purchase button for whichever billing option the view model has selected.
 * The button reads the selection from the view model's LiveData and picks its headline by whether
 * that option has a free-trial period. On click it either launches the purchase flow or shows a
 * toast when nothing is selected.
 */
package com.elvovia.homework.views.purchase.widgets

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.elvovia.homework.MainActivity
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel

@Composable
fun ButtonPurchase(navController: NavHostController) {

    // Resolved through Koin's Compose injection rather than passed in as a parameter, so the
    // button relies on the Koin setup providing this view model.
    val viewModel: InAppPurchaseViewModel = org.koin.compose.koinInject()

    // Turns the LiveData into Compose state, so the title, the subtitle and the click handler all
    // recompose with each new selection; its value is null until the LiveData holds one.
    val billingSelected = viewModel.billingSelected.observeAsState()

    // A null selection also yields "Subscription", because the safe call makes freeTrialPeriod
    // null too.
    val title = if (billingSelected.value?.freeTrialPeriod == null) {
        "Subscription"
    } else {
        "Start free Trial"
    }

    Button(onClick = {
        billingSelected.value?.let { billing ->
            viewModel.launchPurchaseFlow(
                navController.context as MainActivity,
                billing.productId ?: ""
            )
        } ?: run {
            // Reached only when the observed selection is null, for example before the LiveData
            // has emitted anything.
            Toast.makeText(navController.context, "No billing option selected.", Toast.LENGTH_SHORT)
                .show()
        }
    },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 0.dp),
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(containerColor = MyColor().primary),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center,
            )
            Text(
                text = "Auto-renew ${billingSelected.value?.name?.lowercase()}. Cancel anytime",
                color = Color(0xFF04B526C),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center,
            )
        }
    }
}
