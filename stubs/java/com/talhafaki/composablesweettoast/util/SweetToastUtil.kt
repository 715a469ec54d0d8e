// Stand-in for the composable-sweet-toast library's SweetToastUtil (outside code no registry
// serves): SweetError shows the message in a red rounded box, placed by the given padding within
// the available space, and also as an Android Toast of the given duration, so the message outlives
// the single composition the callers keep it in.
package com.talhafaki.composablesweettoast.util

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object SweetToastUtil {

    @Composable
    fun SweetError(
        message: String,
        duration: Int = Toast.LENGTH_LONG,
        padding: PaddingValues = PaddingValues(),
        contentAlignment: Alignment = Alignment.BottomCenter,
    ) {
        val context = LocalContext.current
        // Once per message shown, not on every recomposition.
        DisposableEffect(message) {
            Toast.makeText(context, message, duration).show()
            onDispose { }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = contentAlignment
        ) {
            Row(
                modifier = Modifier
                    .background(Color(0xFFE53935), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = message, color = Color.White, fontSize = 14.sp)
            }
        }
    }
}
