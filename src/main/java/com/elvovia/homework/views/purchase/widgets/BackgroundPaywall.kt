/*
 * Draws one decorative image from MyImages with no content description, so accessibility services
 * skip it.
 */
package com.elvovia.homework.views.purchase.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.elvovia.homework.utils.MyImages

/**
 * The paywall's header art, across the full width of the page.
 */
@Composable
fun BackgroundPaywall() {
    // FillWidth scales the image to the full width and keeps its aspect ratio, so its height
    // follows the screen width.
    Image(
        painter = painterResource(id = MyImages().bgPurchase),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}
