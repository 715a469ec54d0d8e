/*
 * Provides two composable labels typed as RowScope lambdas, which fits a Material button's content
 * slot. Each label renders one centered Text at 16sp with medium weight in the primary font from
 * MyFonts. The two differ only in their wording and their colour.
 */
package com.elvovia.homework.views.scan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts

/**
 * The label text is white and sets no background of its own, so whatever surface sits behind it
 * decides its contrast.
 */
internal val solveButtonText: @Composable (RowScope.() -> Unit) = {
    Text(
        text = "Solve",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = MyFonts().primary,
        textAlign = TextAlign.Center,
    )
}

/**
 * Takes its colour from MyColor().primary rather than a fixed Color, and builds new MyColor and
 * MyFonts instances on each composition.
 */
internal val retakePhotoButtonText: @Composable (RowScope.() -> Unit) = {
    Text(
        text = "Retake Photo",
        color = MyColor().primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = MyFonts().primary,
        textAlign = TextAlign.Center,
    )
}
