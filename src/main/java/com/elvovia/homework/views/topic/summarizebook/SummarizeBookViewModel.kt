/*
 * Backs a book-summary chat screen. It restores the saved conversation for topicId from the local
 * history table, sends the typed text to the summarize endpoint, appends each question and answer
 * to the chat list, and saves the whole list back under the same id. Loading, error and input
 * state are exposed as LiveData for the view to observe. Premium status is copied from the shared
 * purchase view model and passed to the free-use counter after each successful request.
 */
package com.elvovia.homework.views.topic.summarizebook

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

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

class SummarizeBookViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)

    private val _data: MutableLiveData<List<ChatModel>> = MutableLiveData()
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _isError: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _textError: MutableLiveData<String> = MutableLiveData("Error")
    private val _textInput: MutableLiveData<String> = MutableLiveData("")
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput

    init {
        observeIsPremium()

        // Restore the saved conversation for this topic, if any
        viewModelScope.launch {
            try {
                // The collect runs for the lifetime of viewModelScope. Each later save under
                // topicId can emit again and replace _data with the stored list. A null row,
                // meaning no history yet, leaves _data unset, and addToData treats that as an
                // empty list.
                historyDao.getItemById(topicId).collect { history ->
                    if (history != null) {
                        val newData = history.chatList.toMutableList()
                        _data.value = newData.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postSummarizeBook", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        val isPremium = inAppPurchaseViewModel.isPremium
        // _isPremiumLiveData stays null until the purchase view model delivers its first value.
        isPremiumObserver = Observer { isPremiumValue ->
            _isPremiumLiveData.postValue(isPremiumValue)
        }
        isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postSummarizeBook(language: String, showRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!

            try {
                val response = topicRepository.postSummarizeBook(question, language)
                // If choices is empty, first() throws, and the catch below shows the overload
                // message like any other failure.
                addToData(question, response.choices.first().text.trim())

                // This is reached only after a successful response, so a failed request never
                // counts as a free use.
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postSummarizeBook", e.message.toString())
            } finally {
                // Cleared on success and failure, so a failed request also discards the typed text,
                // unless the user has typed something else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()

                // Only onSendButton passes true, so the rating prompt follows a send, whether it
                // succeeded or failed.
                if (showRating)
                    RatingAppUtils.show(context)
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // If premium status has not arrived yet, the value is null and the counter is not touched
        // at all.
        _isPremiumLiveData.value?.let {
            freeCountManager.incrementAndSaveFreeCount(it)
        }
    }

    fun onPostButton(language: String) {
        val text: String = _textInput.value!!

        // An empty post shows an error, while onSendButton ignores empty input silently.
        if (text.isEmpty()) {
            showError("Please enter valid information.")
            return
        } else {
            postSummarizeBook(language)
        }
    }

    fun onSendButton(language: String) {
        val text: String = _textInput.value!!

        if (text.isEmpty()) {
            return
        }
        postSummarizeBook(language, true)
    }

    fun onValueChange(value: String) {
        // Longer values are dropped whole rather than cut down, so the field keeps its previous
        // text.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH)
            _textInput.value = value
    }

    private fun addToData(question: String, value: String) {
        // Each exchange adds two entries: the question flagged false and the answer flagged true.
        // For example, a list of 4 becomes 6.
        val newData = _data.value.orEmpty().toMutableList()

        newData.add(ChatModel(question, false))
        newData.add(ChatModel(value, true))

        _data.value = newData.toList()
        addToHistory()
    }

    private fun addToHistory() {
        val db = MyDatabase.getDatabase(context)
        val dao = db.historyItemDao()

        // The full chat list is stored with topicId as the id, which is the same key the init
        // block reads back.
        val history = HistoryModel(
            id = topicId,
            topic = TopicEnum.Summarize.title,
            subTopic = SubTopicEnum.SummarizeBook.label,
            chatList = data.value ?: emptyList(),
        )

        dao.insert(history)
    }

    private fun showError(text: String) {
        // hideError clears only the flag, so this text stays until the next showError replaces it.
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
