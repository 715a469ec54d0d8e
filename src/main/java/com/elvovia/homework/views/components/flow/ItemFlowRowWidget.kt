/*
 * Draws one rounded, tappable text chip whose colours swap with its selected flag. When selected
 * it has a white fill and black text, otherwise the subPrimary fill and white text. A tap passes
 * the opposite of the current flag, and the caller decides the new state.
 */
package com.elvovia.homework.views.components.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts

@Composable
fun ItemFlowRowWidget(
    text: String,
    selected: Boolean,
    onSelected: (Boolean) -> Unit
) {
    val background =
        if (selected) Color.White else MyColor().subPrimary
    val textColor = if (selected) Color.Black else Color.White
    // The border radius is 55.dp, while the clip reads 55 as a percentage of the chip's size.
    Box(
        modifier = Modifier
            .border(0.8.dp, Color.White, RoundedCornerShape(55.dp))
            .clip(RoundedCornerShape(55))
            .background(background)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clickable { onSelected(selected.not()) }
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary
        )
    }
}
