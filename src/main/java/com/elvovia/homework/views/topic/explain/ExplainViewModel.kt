/*
 * Runs an explain chat for one topic. A saved history row keyed by topicId fills the message list,
 * and each posted question goes to the topic repository; the question and trimmed answer are
 * appended and saved back under the same id. The screen reads LiveData for messages, loading,
 * error and input, while the button handlers check the input before a request starts. Premium
 * status is copied from the shared purchase view model and decides how a successful answer is
 * counted.
 */
package com.elvovia.homework.views.topic.explain

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvovia.homework.data_local.models.HistoryModel
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.network.models.ChatModel
import com.elvovia.homework.network.repo.TopicRepositoryImpl
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.RatingAppUtils
import com.elvovia.homework.views.FreeCountManager
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.elvovia.homework.data_local.MyDatabase
import kotlinx.coroutines.launch

class ExplainViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {

    private val topicRepository = TopicRepositoryImpl()

    val freeCountManager = FreeCountManager(context)

    private val _data: MutableLiveData<List<ChatModel>> = MutableLiveData()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")

    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()

    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput

    init {
        observeIsPremium() // Start observing the premium status
        viewModelScope.launch {
            try {
                historyDao.getItemById(topicId).collect {
                    // A null row leaves the list untouched, so a topic with no saved history keeps
                    // data unset until the first answer.
                    if (it != null) _data.value = it.chatList.toMutableList().toList()
                }
            } catch (e: Exception) {
                Log.e("postExplain", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        val isPremiumLiveData = inAppPurchaseViewModel.isPremium
        // Until the first emission _isPremiumLiveData holds null, which incrementAndSaveFreeCount
        // treats as unknown.
        isPremiumObserver = Observer { isPremium ->
            _isPremiumLiveData.postValue(isPremium)
        }
        isPremiumLiveData.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postExplain(language: String, showRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val topicResponse = topicRepository.postExplain(question, language)
                // first() throws on an empty choices list. Like a failed request, that lands in
                // the catch below and shows the overload message, with nothing added to the chat.
                val answer = topicResponse.choices.first().text.trim()
                addToData(question, answer)
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postExplain", e.message.toString())
            } finally {
                // Runs after success and failure alike, and clears the field only if the user has
                // not typed since sending. For example, input changed from "a" to "ab" during the
                // call stays "ab".
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                if (showRating) RatingAppUtils.show(context)
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // When premium status has not arrived yet, the answer is not counted at all.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton(language: String) {
        // Empty input shows an error here, while onSendButton returns silently. Only the send path
        // asks for an app rating afterwards.
        if (_textInput.value!!.isEmpty()) {
            this.showError("Please enter valid information.")
            return
        }
        postExplain(language)
    }

    fun onSendButton(language: String) {
        if (_textInput.value!!.isEmpty()) return
        postExplain(language, true)
    }

    fun onValueChange(value: String) {
        // Longer input is dropped whole rather than cut, so the field keeps its previous value.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH)
            _textInput.value = value
    }

    private fun addToData(question: String, value: String) {
        // Builds a new list instead of changing the old one, so observers get a fresh instance.
        // The question is flagged false and the answer true.
        _data.value = _data.value.orEmpty().toMutableList().apply {
            add(ChatModel(question, false))
            add(ChatModel(value, true))
        }.toList()
        addToHistory()
    }

    /**
     * Saves the whole current list, not just the new pair, with topicId as the row id.
     */
    private fun addToHistory() {
        val database = MyDatabase.getDatabase(context)
        database.historyItemDao().insert(
            HistoryModel(
                id = topicId,
                topic = TopicEnum.Learn.title,
                subTopic = SubTopicEnum.Explain.label,
                chatList = data.value.orEmpty()
            )
        )
    }

    private fun showError(text: String) {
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
