/*
 * Drives a chat screen that sends the user's text to a remote repository for checking, appends
 * each question and reply to a chat list, and saves that whole list as one history record keyed by
 * topicId. On creation it collects the stored record for that id and replaces data with its chat
 * list on every emission. It also mirrors the purchase view model's premium flag, which is passed
 * to the free-use counter after each successful reply. Loading, error and input state are exposed
 * as LiveData for the UI.
 */
package com.elvovia.homework.views.topic.check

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

class CheckViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)

    private val _data = MutableLiveData<List<ChatModel>>()

    private val _isLoading = MutableLiveData(false)

    private val _isError = MutableLiveData(false)
    /**
     * Holds "Error" until showError first replaces it.
     */
    private val _textError = MutableLiveData("Error")

    private val _textInput = MutableLiveData("")

    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()

    /**
     * Stays null until the purchase view model delivers its first value.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    val data: LiveData<List<ChatModel>> get() = _data
    val showLoading: LiveData<Boolean> get() = _isLoading
    val showError: LiveData<Boolean> get() = _isError
    val textError: LiveData<String> get() = _textError
    val textInput: LiveData<String> get() = _textInput

    init {
        observeIsPremium()
        viewModelScope.launch {
            try {
                // A null item (no saved history yet) leaves the current list unchanged; any
                // exception ends the collection and is only logged.
                historyDao.getItemById(topicId).collect { itemByID ->
                    if (itemByID != null) {
                        val newList = itemByID.chatList.toMutableList()
                        _data.value = newList.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postCheck", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        isPremiumObserver = Observer { isPremium ->
            // Cập nhật LiveData khi có giá trị mới
            _isPremiumLiveData.postValue(isPremium)
        }
        // observeForever has no lifecycle owner, and the lateinit observer is assigned here from
        // init, so onCleared depends on this having run.
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postCheck(showRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val prompt = _textInput.value!!
            try {
                val response = topicRepository.postCheck(prompt)
                // Only the first choice is used; an empty choices list throws and ends up as the
                // overload error below.
                val result = response.choices.first().text.trim()
                addToData(prompt, result)
                // Reached only after a reply was added, so failed requests do not increment the
                // free counter.
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postCheck", e.message.toString())
            } finally {
                // The input is cleared whether the request succeeded or failed, unless the user has
                // typed something else meanwhile.
                if (_textInput.value == prompt) _textInput.value = ""
                hideLoading()
                // Only onSendButton passes true; because this runs in finally, the rating prompt
                // also appears after a failed request.
                if (showRating) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // If the premium flag has not arrived yet (null), a successful reply is not counted at
        // all.
        val isPremium = _isPremiumLiveData.value
        if (isPremium != null) {
            freeCountManager.incrementAndSaveFreeCount(isPremium)
        }
    }

    fun onPostButton() {
        // _textInput starts as "" and is only assigned strings, so the assertion holds.
        val input = _textInput.value!!
        if (input.isEmpty()) {
            showError("Please enter valid information.")
        } else {
            postCheck()
        }
    }

    /**
     * Unlike onPostButton, empty input is ignored without an error, and a request here also
     * triggers the rating prompt.
     */
    fun onSendButton() {
        val input = _textInput.value!!
        if (input.isEmpty()) {
        } else {
            postCheck(true)
        }
    }

    fun onValueChange(value: String) {
        // Longer input is dropped rather than truncated, so the field keeps its previous text.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }

    private fun addToData(question: String, msg: String) {
        val curData = _data.value ?: emptyList()
        val newData = curData.toMutableList()
        // Each exchange adds two entries in order: the question flagged false, then the reply
        // flagged true.
        newData.add(ChatModel(question, false))
        newData.add(ChatModel(msg, true))
        _data.value = newData.toList()
        // _data was set just above, so the saved record already includes the new pair.
        addToHistory()
    }

    private fun addToHistory() {
        // Saves the whole current list, not just the new pair, under topicId with the fixed Code
        // and Check labels.
        MyDatabase.getDatabase(context).historyItemDao().insert(
            HistoryModel(
                topicId,
                TopicEnum.Code.title,
                SubTopicEnum.Check.label,
                data.value ?: listOf(),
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
