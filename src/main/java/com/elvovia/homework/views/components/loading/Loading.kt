/*
 * Shows a progress spinner in a modal dialog. The dialog stays up for as long as the caller keeps
 * Loading() in composition, so hiding it means no longer calling it.
 */
package com.elvovia.homework.views.components.loading

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.elvovia.homework.utils.MyColor

/**
 * The dismiss callback is empty, so no user action can close the dialog from here.
 */
@Composable
fun Loading() {
    // The dialog cannot be dismissed by the user
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
        content = {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MyColor().primary
            )
        }
    )
}
