/*
 * Drives the ask-and-answer chat for one topic. The text field fills _textInput, and the post and
 * send buttons check it before postAsk sends it, with a language, to TopicRepositoryImpl. The
 * question and the trimmed first answer choice are appended to the chat list. The whole list is
 * then saved to history under topicId, and the init collector copies any row stored under that id
 * back into the list. Premium state is mirrored from the shared InAppPurchaseViewModel, and once
 * it is known, each successful answer raises the free count through FreeCountManager.
 */
package com.elvovia.homework.views.topic.ask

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

class AskViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {
    private val topicRepository = TopicRepositoryImpl()

    val freeCountManager = FreeCountManager(context)
    /**
     * Chat transcript in order, where the second ChatModel argument is false for questions and
     * true for answers.
     */
    private val _data = MutableLiveData<List<ChatModel>>()
    val data: LiveData<List<ChatModel>> get() = _data

    private val _isLoading = MutableLiveData(false)
    val showLoading: LiveData<Boolean> get() = _isLoading

    private val _isError = MutableLiveData(false)
    val showError: LiveData<Boolean> get() = _isError

    /**
     * Holds "Error" until showError sets a real message.
     */
    private val _textError = MutableLiveData("Error")
    val textError: LiveData<String> get() = _textError

    /**
     * Never null, since it starts empty and is only assigned strings; onPostButton, onSendButton
     * and postAsk rely on this with !!.
     */
    private val _textInput = MutableLiveData("")
    val textInput: LiveData<String> get() = _textInput

    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()

    /**
     * Unset until the purchase observer first delivers a value, and incrementAndSaveFreeCount
     * skips counting while it is null.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()


    init {
        observeIsPremium()
        // Restore the saved chat of this topic from history
        viewModelScope.launch {
            try {
                // collect keeps running for the life of viewModelScope, so each later emission for
                // this id replaces the whole list, while a null row leaves the list unchanged.
                historyDao.getItemById(topicId).collect {
                    if (it != null) {
                        val newList = it.chatList.toMutableList()
                        _data.value = newList.toList()
                    }
                }
            } catch (e: Exception) {
                // A failure in the lookup ends restoring for this view model and is only logged.
                Log.e("postAsk", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        val liveData = inAppPurchaseViewModel.isPremium
        // postValue queues the update for the main thread, so _isPremiumLiveData can briefly lag
        // the shared source.
        isPremiumObserver = Observer { isPremium ->
            _isPremiumLiveData.postValue(isPremium)
        }
        liveData.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        // observeIsPremium runs in init, so isPremiumObserver is always initialised by the time
        // this runs.
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postAsk(language : String, isRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val res =
                    topicRepository.postAsk(question,language )
                // Only the first choice is used; an empty choices list makes first() throw, and
                // the catch shows that as the overloaded message.
                val resultText = res.choices.first().text.trim()

                addToData(question, resultText)
                // Runs only after the answer was added and saved, so any failure before this point
                // leaves the free count unchanged.
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                // Every failure, whether network, parsing or storage, shows this same message.
                showError("The server is overloaded")
                Log.e("postAsk", e.message.toString())
            } finally {
                // Input is cleared (unless the user has typed something else meanwhile) and
                // loading hidden even when the request fails. The rating prompt, when requested,
                // likewise shows after failure.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                if (isRating) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // Returns without counting while premium state has not yet arrived.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }


    /**
     * The post button reports an empty input as an error, while onSendButton ignores it silently
     * and requests the rating prompt.
     */
    fun onPostButton(language : String) {
        val input = _textInput.value!!
        if (input.isEmpty()) {
            showError("Please enter valid information.")
            return
        }
        postAsk(language)
    }


    fun onSendButton(language : String) {
        val input = _textInput.value!!
        if (input.isEmpty()) {

            return
        }
        postAsk(language, true)


    }

    fun onValueChange(value: String) {
        // Longer input is rejected whole rather than truncated: with a limit of 10, a pasted
        // 11-character string leaves the previous text in place.
        val maxLength = MyConstants().MAX_TEXT_LENGTH
        if (value.length <= maxLength) {
            _textInput.value = value
        }
    }

    private fun addToData(question: String, newText: String) {
        // Builds a new list instead of mutating the current one, so observers receive a fresh
        // instance.
        val newList = (_data.value ?: emptyList()).toMutableList()
        newList.add(ChatModel(question, false))
        newList.add(ChatModel(newText, true))
        _data.value = newList.toList()
        // Must follow the assignment above, because addToHistory reads data.value.
        addToHistory()
    }

    private fun addToHistory() {
        // Each save stores the whole transcript under the same topicId, with fixed Learn and Ask
        // labels.
        MyDatabase.getDatabase(context).historyItemDao().insert(
            HistoryModel(
                topicId, TopicEnum.Learn.title, SubTopicEnum.Ask.label, data.value ?: emptyList()
            )
        )
    }

    private fun showError(text: String) {
        // hideError clears only the flag, so the last message text remains until the next
        // showError.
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
