/*
 * Shows the fixed caption "Enjoy the benefits." at 12sp in the app's primary font and a fixed
 * color, with no state or interaction.
 */
package com.elvovia.homework.views.purchase.widgets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elvovia.homework.utils.MyFonts

@Composable
fun EnjoyBenefitsText() {
    Text(
        text = "Enjoy the benefits.",
        style = TextStyle(
            color = Color(0xFF4B526C),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary
        )
    )
}
