/*
 * Renders a multi-line text input inside a rounded box, with a character counter under it. The
 * caller owns the text: `value` is shown, and each edit is reported through `onValueChange`. If
 * the caller does not pass the new text back as `value`, the typing never appears. A gray hint
 * shows only while `value` is empty.
 */
package com.elvovia.homework.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.MyFonts

@Composable
fun BoxInput(
    value: String,
    onValueChange: (String) -> Unit,
    hintText: String
) {
    // Padding comes before height, so the 160.dp bounds the content inside the padding. The box is
    // then 160 + 16 + 16 = 192.dp tall. RoundedCornerShape(12) rounds each corner by 12 percent of
    // the box's shorter side.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12))
            .background(MyColor().subPrimary)
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .height(160.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the field the column's leftover height, so the counter sits below
            // it at the bottom. With singleLine false, long text wraps and Enter adds line breaks.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth().weight(1f),
                readOnly = false,
                textStyle = LocalTextStyle.current.copy(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = MyFonts().primary
                ),
                singleLine = false,
                cursorBrush = SolidColor(Color.White),
                decorationBox = { innerTextField ->
                    // Show the hint only while nothing has been typed
                    if (value.isEmpty()) {
                        // The hint uses the same size, weight and font as the typed text, so only
                        // its gray color sets it apart.
                        Text(
                            text = hintText,
                            color = Color.Gray,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = MyFonts().primary
                        )
                    }
                    innerTextField()
                }
            )
            // Shows the current length against MAX_TEXT_LENGTH, for example 37 characters gives
            // "37/100".
            Text(
                text = "${value.length}/${MyConstants().MAX_TEXT_LENGTH}",
                color = MyColor().text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary,
                modifier = Modifier.align(Alignment.End)
            )
        }
    }
}
