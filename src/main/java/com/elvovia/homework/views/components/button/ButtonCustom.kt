/*
 * Draws a full-width, 50dp-tall filled button with a centred white label, and passes each tap to
 * the caller's callback. It keeps no state, so the caller decides both the title text and what a
 * click does.
 */
package com.elvovia.homework.views.components.button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts

@Composable
fun ButtonCustom(
    title: String,
    onItemClick: () -> Unit
) {
    // RoundedCornerShape(44) takes a percentage of the shorter side, so at 50dp height each corner
    // gets a 22dp radius, nearly a pill shape; the fill colour comes from MyColor().primary.
    Button(
        onClick = {
            onItemClick.invoke()
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        shape = RoundedCornerShape(44),
        colors = ButtonDefaults.buttonColors(
            containerColor = MyColor().primary
        )
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            fontFamily = MyFonts().primary,
            textAlign = TextAlign.Center
        )
    }
}
