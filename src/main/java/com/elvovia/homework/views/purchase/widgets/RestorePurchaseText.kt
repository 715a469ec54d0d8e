/*
 * Shows a small "Restore purchase" label with the same style as EnjoyBenefitsText. Tapping it asks
 * the InAppPurchaseViewModel injected through Koin to restore earlier purchases.
 */
package com.elvovia.homework.views.purchase.widgets

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel

@Composable
fun RestorePurchaseText() {
    val viewModel: InAppPurchaseViewModel = org.koin.compose.koinInject()

    Text(
        text = "Restore purchase",
        style = TextStyle(
            color = Color(0xFF4B526C),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary
        ),
        modifier = Modifier.clickable {
            // This widget shows no outcome of the call; the click only triggers restorePurchases.
            viewModel.restorePurchases()
        }
    )
}
