package com.elvovia.homework.views.history

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.elvovia.homework.utils.MyFonts

/**
 * Fixed, centred white title for the history page; a new MyFonts is created on each run of this
 * lambda.
 */
val historyPageLambda2: @Composable (() -> Unit) = {
    Text(
        text = "History",
        color = Color.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyFonts().primary,
        textAlign = TextAlign.Center
    )
}
