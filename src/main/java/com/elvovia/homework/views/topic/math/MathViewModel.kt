/*
 * Backs a math question-and-answer chat screen and exposes the conversation, loading and error
 * flags and the typed input as LiveData. On creation it watches the stored history record for
 * topicId, replaces the conversation with each non-null record, and mirrors the purchase view
 * model's premium flag. onPostButton and onSendButton feed postMath. postMath calls the
 * repository, appends the question and reply, saves the whole conversation under topicId and
 * counts the use against the free quota.
 */
package com.elvovia.homework.views.topic.math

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

class MathViewModel(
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
    private val historyDao = database.historyItemDao()


    val data: LiveData<List<ChatModel>> get() = _data
    val showLoading: LiveData<Boolean> get() = _isLoading
    val showError: LiveData<Boolean> get() = _isError
    val textError: LiveData<String> get() = _textError
    val textInput: LiveData<String> get() = _textInput

    /**
     * Stays null until the first premium emission arrives, and incrementAndSaveFreeCount depends
     * on that.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    init {

        observeIsPremium()
        // collect suspends while the flow stays open, so this coroutine runs until viewModelScope
        // is cancelled; a failing query is only logged.
        viewModelScope.launch {
            try {
                historyDao.getItemById(topicId)
                    .collect { itemEntity ->
                        itemEntity?.let {
                            val messages = it.chatList.toMutableList()
                            _data.value = messages.toList()
                        }
                    }
            } catch (e: Exception) {
                Log.e("postMath", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        isPremiumObserver = Observer { isPremium ->
            // Update LiveData state based on premium status
            _isPremiumLiveData.postValue(isPremium)
        }
        // observeForever has no lifecycle owner, so this observer fires on every premium change
        // until onCleared removes it.
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postMath(isRate: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val input = _textInput.value!!
            try {
                val result = topicRepository.postMath(input)
                // An empty choices list makes first() throw, which lands in the catch and shows
                // the overloaded message.
                val resString = result.choices.first().text
                addToData(input, resString.trim())
                // Runs only after a reply has been stored, so failed requests do not use up the
                // free count.
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postMath", e.message.toString())
            } finally {
                // The input is also cleared when the request fails, unless the user has typed
                // something else meanwhile.
                if (_textInput.value == input) _textInput.value = ""
                hideLoading()
                // isRate is true only on the onSendButton path, and the rating prompt follows that
                // path whether or not the request succeeded.
                if (isRate) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {

        // Skips counting entirely while premium status is still unknown.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)

    }

    fun onPostButton() {
        // The input starts as "" and is only ever set to strings, so the non-null assertion holds.
        val input = _textInput.value!!
        if (input.isEmpty()) {
            showError("Please enter valid information.")
            return
        }
        postMath()
    }

    fun onSendButton() {
        val input = _textInput.value!!
        // Unlike onPostButton, an empty input here returns without raising an error.
        if (input.isEmpty()) {
            return
        }
        postMath(true)
    }

    fun onValueChange(value: String) {
        // An over-long value is rejected whole rather than truncated, so the field keeps its
        // previous text.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }


    private fun addToData(input: String, value: String) {
        val list = _data.value ?: listOf()
        val chatList = list.toMutableList()
        // Each exchange adds two entries, the question flagged false and the reply flagged true; a
        // list of four grows to six.
        chatList.add(ChatModel(input, false))
        chatList.add(ChatModel(value, true))
        _data.value = chatList.toList()
        addToHistory()
    }

    private fun addToHistory() {
        val database = MyDatabase.getDatabase(context)
        val itemDao = database.historyItemDao()

        // The record carries the full current conversation, not just the new pair, and is keyed by
        // topicId.
        val historyItem = HistoryModel(
            id = topicId, topic = TopicEnum.Subject.title,
            subTopic = SubTopicEnum.Math.label,
            chatList = data.value ?: listOf()
        )

        itemDao.insert(historyItem)
    }

    private fun showError(value: String) {
        // hideError clears only the flag, so the last message stays in textError until the next
        // showError call.
        _isError.value = true
        _textError.value = value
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
