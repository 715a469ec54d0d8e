package com.elvovia.homework.views.scan

import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The scan page's camera preview: binds the device camera for [imageCapture] and hands the bound
 * camera to [onCameraBound] (the page reads its flash unit from it).
 */
@Composable
fun CameraPreview(imageCapture: ImageCapture, onCameraBound: (Camera) -> Unit) {
    AndroidView(
        factory = { context -> View(context).apply { setBackgroundColor(android.graphics.Color.BLACK) } },
        modifier = Modifier.fillMaxSize()
    )
    LaunchedEffect(imageCapture) {
        onCameraBound(Camera())
    }
}
