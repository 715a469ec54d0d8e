/*
 * Builds a message-entry bar: a multi-line text field beside a send icon button, inside a white,
 * padded box 120dp tall. The caller owns the text. The field shows value and sends each edit out
 * through onValueChange, so the caller must pass the new string back in, or typing has no visible
 * effect. Pressing the icon calls onItemClick, and clearing the field afterwards is left to the
 * caller. Two small helpers at the end read the current time and format a Date with a pattern.
 */
package com.elvovia.homework.views.components.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
fun BottomChat(
    value: String,
    onValueChange: (String) -> Unit,
    onItemClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(20.dp)
            .height(120.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment =
                Alignment.Top
        ) {

            // weight(1f) gives the field the width that remains after the icon button is measured,
            // which keeps the button at the end of the row.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                readOnly = false,
                textStyle = LocalTextStyle.current.copy(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = MyFonts().primary
                ),

                singleLine = false,
                decorationBox = { innerTextField ->
                    if (value.isEmpty()) {
                        // The placeholder is drawn only while value is empty, and innerTextField
                        // is still drawn after it, so the field keeps taking focus and input.
                        Text(
                            text = "Write your message here",
                            color = MyColor().text,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = MyFonts().primary
                        )
                    }
                    innerTextField()
                }
            )

            IconButton(
                onClick = onItemClick
            ) {
                ComposableSingletonsBottomChat.sendMessageIcon()
            }
        }
    }
}

fun getCurrentDateTime(): Date {
    return Calendar.getInstance().time
}

/**
 * Each call builds a new SimpleDateFormat from the pattern; for example, "HH:mm" turns 2:05 PM
 * into "14:05". The locale defaults to the device's locale.
 */
fun Date.toString(format: String, locale: Locale = Locale.getDefault()): String {
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}
