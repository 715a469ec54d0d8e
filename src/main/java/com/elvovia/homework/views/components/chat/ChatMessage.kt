/*
 * Draws one chat entry as a full-width block whose look depends on whether the bot sent it. A Box
 * paints the background and padding, and an inner Row sets a 32dp avatar, a 12dp gap and the
 * message text side by side. The isGptResponse flag is read once and picks both the background
 * colour and the avatar image.
 */
package com.elvovia.homework.views.components.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.network.models.ChatModel
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.MyImages

@Composable
fun ChatMessage(message: ChatModel) {
    // Both the background and the avatar are chosen from this one value, so they always match for
    // a given message.
    val isGpt = message.isGptResponse
    Box(
        contentAlignment = Alignment.TopStart,

        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isGpt) MyColor().subPrimary else Color.Black
            )
            .padding(
                vertical = 16.dp, horizontal = 20.dp
            )
    ) {

        // The Row has no fillMaxWidth, so it only wraps its children, and SpaceBetween has no
        // spare width to spread; the items stay packed at the start.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The contentDescription is null, so accessibility services treat the avatar as
            // decoration and skip it.
            Image(
                modifier = Modifier.size(32.dp),
                painter = painterResource(if(isGpt) MyImages().botGpt else MyImages().userAvatar),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(12.dp))

            // The text is white on both backgrounds, the bot colour or black.
            Text(
                text = message.message,
                fontFamily = MyFonts().primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                color = Color.White,
                textAlign = TextAlign.Start
            )
        }

    }
}
