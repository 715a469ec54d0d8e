package com.velvilin.features.libadmob.componen

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.elvovia.features.libadmob.databinding.LineViewLayoutBinding

/**
 * Shows the layout as-is; the empty update block never changes it on recomposition.
 */
@Composable
fun LineViewLayoutCompose() {
    // The AndroidViewBinding will handle inflating the XML layout
    AndroidViewBinding(LineViewLayoutBinding::inflate) {
    }
}
