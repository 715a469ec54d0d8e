/*
 * Drives a trivia chat screen. Text held in textInput is sent with a difficulty to the topic
 * repository, and the question and the trimmed answer are appended to the chat list, which is then
 * saved as the history row keyed by topicId. At start the chat list is filled from that same
 * history row. Premium status is copied from the shared purchase view model into a private
 * LiveData, which is handed to the free-count manager after each answer. Loading and error flags
 * are plain LiveData switches for the screen.
 */
package com.elvovia.homework.views.topic.trivia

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

class TriviaViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {
    private val topicRepository:TopicRepositoryImpl = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)

    private val _data: MutableLiveData<List<ChatModel>> = MutableLiveData()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")

    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()

    /**
     * Null until the purchase view model first emits; while it is null, incrementAndSaveFreeCount
     * does nothing.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput


    init {
        observeIsPremium()

        // Restore the saved chat for this topic, if any
        viewModelScope.launch {
            try {
                // collect keeps running while the flow emits, so later changes to this row also
                // replace _data; a null row or a null chatList leaves the current list as it is.
                historyDao.getItemById(topicId).collect { historyModel ->
                    val list = historyModel?.chatList?.toMutableList()
                    if (list != null) {
                        _data.value = list.toList()
                    }
                }
            } catch (err: Exception) {
                Log.e("postTrivia", err.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        val isPremiumLiveData = inAppPurchaseViewModel.isPremium
        isPremiumObserver = Observer { isPremium ->
            _isPremiumLiveData.postValue(isPremium)
        }
        // observeForever has no lifecycle owner, so this observer stays registered until onCleared
        // removes it.
        isPremiumLiveData.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    fun incrementAndSaveFreeCount() {
        val isPremium = _isPremiumLiveData.value
        isPremium?.let {
            freeCountManager.incrementAndSaveFreeCount(it)
        }
    }


    private fun postTrivia(difficulty: String, isSend: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val result = topicRepository.postTrivia(question, difficulty)
                // An empty choices list makes first() throw, which lands in the catch and shows
                // the overloaded message.
                val answer = result.choices.first().text.trim()
                addToData(question, answer)
                // Counted only after an answer arrives, so a failed request does not use up a free
                // try.
                incrementAndSaveFreeCount()
            } catch (err: Exception) {
                showError("The server is overloaded")
                Log.e("postTrivia", err.message.toString())
            } finally {
                // The input is cleared whether the request succeeded or failed, unless the user has
                // typed something else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                // Only the send path asks for a rating, and it asks whether the request succeeded
                // or failed.
                if (isSend) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun onPostButton(difficulty: String) {
        // Post shows an error on empty input while Send ignores it silently; text of only spaces
        // counts as non-empty in both.
        if (_textInput.value!!.isEmpty()) {
            showError("Please enter valid information.")
            return
        }
        postTrivia(difficulty = difficulty)
    }

    fun onSendButton(difficulty: String) {
        if (_textInput.value!!.isEmpty()) {
            return
        }
        postTrivia(difficulty, true)
    }

    fun onValueChange(value: String) {
        // Input over the limit is dropped whole, not cut, so the field keeps its previous value.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) _textInput.value = value
    }

    private fun addToData(question: String, value: String) {
        // Each exchange adds two entries, question first, so a chat of 4 messages becomes 6.
        val currentData = _data.value ?: emptyList()
        val newList = currentData.toMutableList()

        newList.add(ChatModel(message = question, isGptResponse = false))
        newList.add(ChatModel(message = value, isGptResponse = true))

        val updatedData = newList.toList()
        _data.value = updatedData
        // addToHistory reads data.value, which was just assigned, so the saved row already holds
        // the new pair.
        addToHistory()
    }

    private fun addToHistory() {
        val database = MyDatabase.getDatabase(context)
        val historyDao = database.historyItemDao()
        val historyItem = HistoryModel(
            id = topicId,
            topic = TopicEnum.Learn.title,
            subTopic = SubTopicEnum.Trivia.label,
            chatList = data.value ?: emptyList()
        )
        historyDao.insert(historyItem)
    }

    private fun showError(text: String) {
        // The flag stays true until hideError is called, and only the latest message text is kept.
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
