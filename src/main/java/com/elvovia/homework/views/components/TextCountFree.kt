/*
 * Shows one centered line built from `countFree` as given, so 3 reads "You have 3 free".
 */
package com.elvovia.homework.views.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts

@Composable
fun TextCountFree(countFree: Int) {
    // Padding comes before fillMaxWidth, so 20.dp surrounds the text. Center alignment then works
    // across the full remaining width.
    Text(
        text = "You have $countFree free",
        color = MyColor().primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyFonts().primary,
        modifier = Modifier.padding(20.dp).fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}
