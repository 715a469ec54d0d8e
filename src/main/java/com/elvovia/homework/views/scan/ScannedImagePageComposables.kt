/*
 * Holds the OK and Cancel labels as composable RowScope lambdas. Each is a single centered Text at
 * 12sp with normal weight in the primary font. The two share that style and differ only in wording
 * and colour.
 */
package com.elvovia.homework.views.scan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.elvovia.homework.utils.MyFonts

/**
 * OK is drawn in black, so it reads only against a light surface.
 */
internal val okButtonText: @Composable (RowScope.() -> Unit) = {
    Text(
        text = "OK",
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyFonts().primary,
        textAlign = TextAlign.Center,
    )
}

/**
 * Cancel uses white, the inverse of OK, so it needs a dark surface to stay readable.
 */
internal val cancelButtonText : @Composable (RowScope.() -> Unit) = {
    Text(
        text = "Cancel",
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyFonts().primary,
        textAlign = TextAlign.Center
    )
}
