/*
 * Keeps one shared composable lambda in an internal object, so callers in this module reuse it and
 * do not build a new one. It draws the send icon, and requiredSize keeps the icon at 40dp even
 * when the parent's constraints are tighter.
 */
package com.elvovia.homework.views.components.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.elvovia.homework.utils.MyImages

internal object ComposableSingletonsBottomChat {
    // Send-message icon shown in the bottom chat bar
    internal val sendMessageIcon: @Composable () -> Unit = {
        Image(
            modifier = Modifier.requiredSize(40.dp),
            painter = painterResource(id = MyImages().sendMessage),
            contentDescription = null
        )
    }
}
