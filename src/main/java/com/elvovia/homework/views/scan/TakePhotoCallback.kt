/*
 * Handles the outcome of a CameraX image save. On success it builds a file Uri from photoFile and
 * passes it to onImageCaptured, launched in the view model's scope. On failure it only logs under
 * the "scan" tag and never calls onImageCaptured.
 */
package com.elvovia.homework.views.scan

import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch

/**
 * photoFile must be the file the capture writes to, because the Uri comes from it and not from
 * outputFileResults.
 */
class TakePhotoCallback(
    private val photoFile: File,
    private val viewModel: ScanViewModel,
    private val onImageCaptured: (Uri) -> Unit
) : ImageCapture.OnImageSavedCallback {
    override fun onError(exception: ImageCaptureException) {
        Log.e("scan", "Take photo error:", exception)
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val uri = Uri.fromFile(photoFile)
        // Deliver the saved file's uri from the view model's scope
        viewModel.viewModelScope.launch {
            onImageCaptured(uri)
        }
    }
}
