/*
 * Runs one "improve" chat: it reloads the saved conversation for topicId from the local history
 * table, sends the typed text with style, tone, audience and language to the repository, and
 * appends the question and the trimmed first answer to the chat list. After each successful
 * exchange the whole list is written back to history under topicId, and the free-use counter is
 * raised using a premium flag copied from the shared purchase view model. The screen observes the
 * loading, error and input LiveData and must call hideError itself to clear an error.
 */
package com.elvovia.homework.views.topic.improve

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elvovia.homework.data_local.HistoryDao
import com.elvovia.homework.data_local.MyDatabase
import com.elvovia.homework.data_local.models.HistoryModel
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.network.models.ChatModel
import com.elvovia.homework.network.repo.TopicRepositoryImpl
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.RatingAppUtils
import com.elvovia.homework.views.FreeCountManager
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel

import kotlinx.coroutines.launch

class ImproveViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel,
) : ViewModel() {

    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)

    private val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")

    private val database = MyDatabase.getDatabase(context)
    private val historyDao: HistoryDao = database.historyItemDao()

    val data: LiveData<List<ChatModel>> get() = _data
    val showLoading: LiveData<Boolean> get() = _isLoading
    val showError: LiveData<Boolean> get() = _isError
    val textError: LiveData<String> get() = _textError
    val textInput: LiveData<String> get() = _textInput

    /**
     * Local copy of the purchase view model's premium flag; it stays unset until that LiveData
     * emits a value.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    init {
        observeIsPremium()

        // Restore the stored conversation for this topic
        viewModelScope.launch {
            try {
                // collect runs for the life of viewModelScope, so each later history write for
                // this id emits again and replaces _data with the stored list; a null item leaves
                // the current list as it is.
                historyDao.getItemById(topicId).collect { item ->
                    if (item != null) {
                        val newData = item.chatList.toMutableList()
                        _data.value = newData.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postImprove", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        // postValue hands the value to the main thread later, so the copy can trail the source
        // briefly.
        isPremiumObserver = Observer { isPremium ->
            _isPremiumLiveData.postValue(isPremium)
        }
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postImprove(
        style: String,
        tone: String,
        audience: String,
        language: String,
        isSendButton: Boolean = false,
    ) {
        // Every call starts its own coroutine, and the loading flag is set on the main thread
        // before the request begins.
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val content = _textInput.value!!
            try {
                val response = topicRepository.postImprove(content, style, tone, audience, language)
                // An empty choices list makes first() throw, which lands in the catch below and
                // shows the overload message.
                val text = response.choices.first().text.trim()
                addToData(content, text)

                // Increment and save free count
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postImprove", e.message.toString())
            } finally {
                // The input is cleared after both success and failure, unless the user has typed
                // something else meanwhile.
                if (_textInput.value == content) _textInput.value = ""
                hideLoading()
                // The rating prompt appears only on the send-button path, and it appears after
                // both success and failure.
                if (isSendButton) RatingAppUtils.show(context)
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // If no premium value has arrived yet, nothing is counted.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton(
        style: String,
        tone: String,
        audience: String,
        language: String,
    ) {
        // _textInput starts as "" and is only ever given non-null strings, so the !! holds; empty
        // input here shows an error, while onSendButton ignores it silently.
        if (_textInput.value!!.isEmpty()) {
            showError("Please enter valid information.")
        } else {
            postImprove(style, tone, audience, language)
        }
    }

    fun onSendButton(
        style: String,
        tone: String,
        audience: String,
        language: String,
    ) {
        if (_textInput.value!!.isEmpty()) return
        postImprove(style, tone, audience, language, isSendButton = true)
    }

    fun onValueChange(value: String) {
        val maxLength = MyConstants().MAX_TEXT_LENGTH
        // Text over the limit is rejected whole, not cut: with a limit of N, pasting N+1
        // characters leaves the previous input unchanged.
        if (value.length <= maxLength) {
            _textInput.value = value
        }
    }

    private fun addToData(question: String, value: String) {
        // A new list is built and assigned so observers receive a fresh instance, with the
        // question placed before the answer.
        val newData = _data.value.orEmpty().toMutableList()
        newData.add(
            ChatModel(
                message = question,
                isGptResponse = false,
            ),
        )
        newData.add(
            ChatModel(
                message = value,
                isGptResponse = true,
            ),
        )
        _data.value = newData.toList()
        addToHistory()
    }

    private fun addToHistory() {
        // Writes the full conversation, not just the new pair, read from data just after addToData
        // set it, keyed by topicId.
        MyDatabase.getDatabase(context).historyItemDao().insert(
            HistoryModel(
                id = topicId,
                topic = TopicEnum.Improve.title,
                subTopic = SubTopicEnum.Improve.label,
                chatList = data.value.orEmpty(),
            ),
        )
    }

    private fun showError(text: String) {
        // Both values are set with setValue, so this must run on the main thread; the message
        // stays until the next showError.
        _isError.value = true
        _textError.value = text
    }

    fun hideError() {
        _isError.value = false
    }

    private fun showLoading() {
        _isLoading.value = true
    }

    private fun hideLoading() {
        _isLoading.value = false
    }
}
