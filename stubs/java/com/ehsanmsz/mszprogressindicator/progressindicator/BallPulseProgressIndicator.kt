// Stand-in for the msz-progress-indicator library's BallPulseProgressIndicator (outside code no
// registry serves): three balls of the given color and diameter, each pulsing (shrinking and
// growing back) forever, the second and third starting animationDelay ms after the one before.
package com.ehsanmsz.mszprogressindicator.progressindicator

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun BallPulseProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color,
    animationDuration: Int,
    animationDelay: Int,
    startDelay: Int,
    ballDiameter: Dp,
) {
    val transition = rememberInfiniteTransition(label = "BallPulse")
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ballDiameter / 2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(3) { index ->
            val scale by transition.animateFloat(
                initialValue = 1f,
                targetValue = 0.3f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = animationDuration / 2),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(startDelay + index * animationDelay)
                ),
                label = "BallPulse$index"
            )
            Box(
                modifier = Modifier
                    .size(ballDiameter)
                    .scale(scale)
                    .background(color, CircleShape)
            )
        }
    }
}
