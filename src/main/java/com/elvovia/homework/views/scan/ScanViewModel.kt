/*
 * Holds the state of a scan screen. An image uri, from takePhoto's callback or from
 * setSelectedImageUri, is read by imageToText, which crops a region, runs on-device text
 * recognition, keeps the text privately and opens the topic bottom sheet. setSelectedTopic then
 * moves to the scan-result route and starts one topic request, which sends that text through the
 * repository and publishes the trimmed reply in textResult. The order matters: each request reads
 * the scanned text with a non-null assertion, so a topic chosen before recognition has succeeded
 * ends in the error flag instead of a reply. Loading and error are LiveData flags that the
 * requests and the scan toggle.
 */
package com.elvovia.homework.views.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.elvovia.homework.R
import com.elvovia.homework.enums.AudienceEnum
import com.elvovia.homework.enums.DifficultyEnum
import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.enums.StyleEnum
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TargetLanguageEnum
import com.elvovia.homework.enums.ToneEnum
import com.elvovia.homework.network.repo.TopicRepositoryImpl
import com.elvovia.homework.utils.RatingAppUtils
import com.elvovia.homework.utils.RouterName
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ScanViewModel : ViewModel() {
    /**
     * One repository per ViewModel instance, built directly here. Every topic request goes through
     * it.
     */
    private val topicRepository = TopicRepositoryImpl()
    /**
     * Stays null until an image is set. While it is null, imageToText returns false without
     * touching the error flag.
     */
    private val _selectedImageUri = MutableStateFlow<Uri?>(null)
    val selectedImageUri: StateFlow<Uri?> = _selectedImageUri

    /**
     * Records the last topic passed to setSelectedTopic, including null. It is set before that
     * topic's request starts.
     */
    private val _selectTopic = MutableStateFlow<SubTopicEnum?>(null)
    val selectTopic: StateFlow<SubTopicEnum?> = _selectTopic

    /**
     * Set to true when recognition succeeds. Only setBottomSheet sets it back to false.
     */
    private val _showBottomSheet = MutableLiveData(false)
    val showBottomSheet: LiveData<Boolean> = _showBottomSheet

    /**
     * The reply shown to the user. It is null while a request is pending, because setSelectedTopic
     * clears it first, and after a failed request.
     */
    private val _textResult = MutableStateFlow<String?>(null)
    val textResult: StateFlow<String?> = _textResult

    /**
     * Has no public view. It is written by imageToText and read only by the post methods, which
     * pass it as the request text.
     */
    private val _textScanResult = MutableStateFlow<String?>(null)

    /**
     * True from the start of a topic request until its finally block runs.
     */
    private val _isLoading = MutableLiveData(false)
    val showLoading: LiveData<Boolean> = _isLoading

    /**
     * Once set to true by showError, it stays true until the view calls hideError.
     */
    private val _isError = MutableLiveData(false)
    val showError: LiveData<Boolean> = _isError

    /**
     * Prefers a folder named after the app inside the first external media directory. The result
     * of mkdirs is ignored, so the exists check decides. If there is no external media directory,
     * or the folder could not be made, it falls back to internal filesDir.
     */
    private fun getOutputDirectory(context: Context): File {
        val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, context.resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else context.filesDir
    }

    fun takePhoto(
        context: Context, filenameFormat: String, imageCapture: ImageCapture,
        onImageCaptured: (Uri) -> Unit
    ) {
        // A new single-thread executor is made per call. onImageSaved and onError run on it, and
        // TakePhotoCallback hands the saved uri to onImageCaptured on the main thread.
        val executor = Executors.newSingleThreadExecutor()
        // The name is the current time formatted with filenameFormat in the US locale, plus
        // ".jpg". Two captures that format to the same string get the same path.
        val photoFile = File(
            getOutputDirectory(context),
            SimpleDateFormat(filenameFormat, Locale.US)
                .format(System.currentTimeMillis()) + ".jpg"
        )
        // The capture is written straight to photoFile. The callback is given that file so it can
        // produce the uri.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        imageCapture.takePicture(outputOptions, executor, TakePhotoCallback(photoFile, this, onImageCaptured))
    }

    fun imageToText(
        context: Context,
        targetWidth: Int, targetHeight: Int,
        cropWidth: Int, cropHeight: Int,
        positionX: Int, positionY: Int
    ): Boolean {
        // This catch covers only failures raised while this call runs. Errors inside recognition
        // arrive through the failure listener below.
        try {
            // Cleared first so that text from an earlier scan cannot reach a later topic request
            // if this scan fails.
            _textScanResult.value = null
            if (_selectedImageUri.value == null) return false
            val resizedAndCroppedBitmap = resizeAndCropBitmap(
                context,
                _selectedImageUri.value!!,
                targetWidth,
                targetHeight,
                cropWidth,
                cropHeight,
                positionX,
                positionY,
            )
            // Null means decoding, scaling or cropping threw, since resizeAndCropBitmap turns any
            // exception into null.
            if (resizedAndCroppedBitmap == null) {
                showError()
                return false
            }
            val recognizer = TextRecognition.getClient()
            var isSuccess = false
            // Recognition completes asynchronously, after this function has returned false. ML Kit
            // task listeners run on the main thread, where the text is stored and the topic sheet
            // opened once the text has been read.
            recognizer.process(
                InputImage.fromBitmap(resizedAndCroppedBitmap, 0)
            ).addOnSuccessListener { visionText ->
                val resultText = visionText.text
                // This is the text that every post method later sends. It is set before the bottom
                // sheet opens, so a topic picked from the sheet finds it.
                _textScanResult.value = resultText
                Log.d("ivo ImageToText: ", resultText)
                isSuccess = true
                // Opening the sheet is the only success signal the view gets, because the Boolean
                // result is decided before this listener runs.
                _showBottomSheet.value = true
            }.addOnFailureListener { exception ->
                Log.e("TextRecognition Error: ", exception.message.toString())
                // On failure _textScanResult stays null from the start of this call, so a topic
                // chosen afterwards also ends in an error.
                showError()
                isSuccess = false
            }.addOnCompleteListener { recognizer.close() }
            return isSuccess
        } catch (_: Exception) {
            // Any exception thrown before the listeners are attached sets the error flag, the same
            // as a failed crop.
            showError()
            return false
        }
    }

    /**
     * Decodes the full image through the content resolver and scales it to exactly targetWidth by
     * targetHeight, with filtering and without keeping the aspect ratio. It then cuts the crop
     * rectangle in scaled coordinates. For example, with a 1000 by 800 target, cropping 600 by 200
     * at (100, 300) keeps columns 100 to 699 and rows 300 to 499. A rectangle that runs past the
     * scaled bitmap makes createBitmap throw, which is caught and returned as null.
     */
    private fun resizeAndCropBitmap(
        context: Context, uri: Uri,
        targetWidth: Int, targetHeight: Int,
        cropWidth: Int, cropHeight: Int,
        positionX: Int, positionY: Int
    ): Bitmap? {
        return try {
            // use closes the input stream once decoding finishes, whether or not it succeeds.
            val originalBitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            val scaledBitmap = Bitmap.createScaledBitmap(
                originalBitmap, targetWidth, targetHeight,
                true
            )
            // These prints only echo the incoming geometry to standard output. They do not affect
            // the result.
            println("ivo targetWidth: $targetWidth")
            println("ivo targetHeight: $targetHeight")
            println("ivo positionX: $positionX")
            println("ivo positionY: $positionY")
            println("ivo cropWidth: $cropWidth")
            println("ivo cropHeight: $cropHeight")
            return Bitmap.createBitmap(
                scaledBitmap, positionX, positionY, cropWidth, cropHeight,
            )
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The assignment runs in viewModelScope on the main dispatcher, so the LiveData is written on
     * the main thread whichever thread calls this.
     */
    fun setBottomSheet(value: Boolean) {
        viewModelScope.launch {
            _showBottomSheet.value = value
        }
    }

    /**
     * Passing null clears the selection, after which imageToText returns false.
     */
    fun setSelectedImageUri(uri: Uri?) {
        viewModelScope.launch {
            _selectedImageUri.value = uri
        }
    }

    /**
     * Clears the previous reply, records the topic, navigates to the scan-result route and
     * dispatches to one request. A null topic, or one not listed, falls to the else branch: it
     * still navigates and shows the rating prompt, but no request is sent and textResult stays
     * null.
     */
    fun setSelectedTopic(context: Context, topic: SubTopicEnum?, navController: NavController) {
        viewModelScope.launch {
            _textResult.value = null
            _selectTopic.value = topic
            val currentDestination = navController.currentDestination
            // Navigates only when not already on the result route, so choosing another topic from
            // that screen does not push a second copy of it.
            if (currentDestination?.route != RouterName().scanResult) {
                navController.navigate(RouterName().scanResult)
            }
            when (topic) {
                SubTopicEnum.Ask -> postAsk()
                SubTopicEnum.Explain -> postExplain()
                SubTopicEnum.Trivia -> postTrivia()
                SubTopicEnum.Math -> postMath()
                SubTopicEnum.Physics -> postPhysics()
                SubTopicEnum.Chemistry -> postChemistry()
                SubTopicEnum.Biology -> postBiology()
                SubTopicEnum.ContinueWriting -> postWriting()
                SubTopicEnum.Shorten -> postShorten()
                SubTopicEnum.Improve -> postImprove()
                SubTopicEnum.Simplify -> postSimplify()
                SubTopicEnum.ExplainCode -> postExplainCode()
                SubTopicEnum.Optimize -> postOptimize()
                SubTopicEnum.Check -> postCheck()
                SubTopicEnum.Grammar -> postGrammar()
                SubTopicEnum.Translate -> postTranslate()
                SubTopicEnum.SummarizeBook -> postSummarizeBook()
                SubTopicEnum.ExtractKeywords -> postExtractKeywords()
                SubTopicEnum.SummarizeText -> postSummarizeText()
                else -> {}
            }

            // Each post method launches its own coroutine and returns at once, so this runs before
            // the reply arrives.
            RatingAppUtils.show(context)
        }
    }

    /**
     * Every post method follows this pattern. It turns loading on, reads the scanned text and
     * calls one repository method, then keeps only the first choice, trimmed. Any exception goes
     * to catchErrorApi. That covers a null text, which makes the assertion throw, and an empty
     * choices list, which makes first() throw. The finally block turns loading off on both paths.
     */
    private fun postAsk() {
        viewModelScope.launch {
            showLoading()
            try {
                // Throws if imageToText has not stored text. Recognition that fails or has not
                // finished leaves the value null.
                val data = _textScanResult.value!!
                val response = topicRepository.postAsk(data, LanguageEnum.English.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postExplain() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postExplain(data, LanguageEnum.English.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postTrivia() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                // The second argument is always the Beginner difficulty title. No value from the
                // view reaches this request.
                val response = topicRepository.postTrivia(data, DifficultyEnum.Beginner.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postMath() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postMath(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postPhysics() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postPhysics(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postChemistry() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postChemistry(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postBiology() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postBiology(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postWriting() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                // As with trivia, the difficulty argument here is always the Beginner title.
                val response = topicRepository.postWriting(data, DifficultyEnum.Beginner.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postShorten() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postShorten(data, DifficultyEnum.Beginner.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postImprove() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                // Style, tone, audience and language are all fixed: Expository, Academic, Children
                // and English.
                val response = topicRepository.postImprove(
                    data, StyleEnum.Expository.title,
                    ToneEnum.Academic.title, AudienceEnum.Children.title, LanguageEnum.English.title
                )
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postSimplify() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                // The fixed instruction string goes first and the scanned text second.
                val response = topicRepository.postSimplify(
                    "simplify the code", data,
                    LanguageEnum.English.title
                )
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postExplainCode() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postExplainCode(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postOptimize() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postOptimize(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postCheck() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postCheck(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postGrammar() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postGrammar(data, LanguageEnum.English.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postTranslate() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                // Both the target language and the language argument are the English titles.
                val response = topicRepository.postTranslate(
                    data, TargetLanguageEnum.English.title, LanguageEnum
                        .English.title
                )
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postSummarizeBook() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postSummarizeBook(data, LanguageEnum.English.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postExtractKeywords() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postExtractKeywords(data)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    private fun postSummarizeText() {
        viewModelScope.launch {
            showLoading()
            try {
                val data = _textScanResult.value!!
                val response = topicRepository.postSummarizeText(data, LanguageEnum.English.title)
                _textResult.value = response.choices.first().text.trim()
            } catch (e: Exception) {
                catchErrorApi(e)
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * Shared failure path for every topic request. It raises the error flag, clears any reply and
     * logs the message, which appears as "null" when the exception has none.
     */
    private fun catchErrorApi(e: Exception) {
        showError()
        _textResult.value = null
        Log.e("catchErrorApi", e.message.toString())
    }

    /**
     * Used by both the scan and the requests. Neither path resets it; only hideError does.
     */
    private fun showError() {
        _isError.value = true
    }

    /**
     * Called from outside, for example after the error has been shown, so that a later failure can
     * raise the flag again.
     */
    fun hideError() {
        _isError.value = false
    }

    /**
     * Set at the start of each request. If two requests run at once, the first to finish clears
     * it.
     */
    private fun showLoading() {
        _isLoading.value = true
    }

    private fun hideLoading() {
        _isLoading.value = false
    }
}
