/*
 * Renders a "Typing" indicator: a white rounded bubble that holds a label and an animated row of
 * pulsing balls, both in the app's primary color. The label, a spacer and the animation sit left
 * to right in one row.
 */
package com.elvovia.homework.views.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ehsanmsz.mszprogressindicator.progressindicator.BallPulseProgressIndicator
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts

@Composable
fun Typing() {
    // The background is applied before the padding, so the white rounded shape also covers the
    // 12dp/8dp inner padding around the content.
    Box (
        modifier = Modifier
            .background(
                color = Color.White,
                shape = RoundedCornerShape(15.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Typing",
                color = MyColor().primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = MyFonts().primary
            )
            // Keeps an 8dp gap between the label and the animation.
            Spacer(modifier = Modifier.width(8.dp))
            // Ball size is fixed at 10dp. The timing values go straight to the library indicator,
            // and startDelay is 0.
            BallPulseProgressIndicator(
                modifier = Modifier,
                color = MyColor().primary,
                animationDuration = 800,
                animationDelay = 200,
                startDelay = 0,
                ballDiameter = 10.dp
            )
        }
    }
}
