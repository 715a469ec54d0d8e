/*
 * Holds the state for a shorten screen: the chat list loaded from a stored history entry keyed by
 * topicId, the user's input text, and loading and error flags, all exposed as LiveData. Sending
 * the input launches a repository call in viewModelScope. The trimmed first choice is appended
 * with the question as a pair, the whole list is written back to history under the same id, and
 * the free count is updated. Premium status is mirrored from the shared purchase view model
 * through a forever observer that onCleared removes.
 */
package com.elvovia.homework.views.topic.shorten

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

class ShortenViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {

    //region declaration
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)

    private val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")

    private val database: MyDatabase = MyDatabase.getDatabase(context)
    private val historyDao: HistoryDao = database.historyItemDao()

    /**
     * Stays null until the first premium value posted by the observer arrives, which
     * incrementAndSaveFreeCount depends on.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    val data: LiveData<List<ChatModel>> get() = _data
    val showLoading: LiveData<Boolean> get() = _isLoading
    val showError: LiveData<Boolean> get() = _isError
    val textError: LiveData<String> get() = _textError
    val textInput: LiveData<String> get() = _textInput
    //endregion


    //region init
    init {
        observeIsPremium()

        //fetch data init
        viewModelScope.launch {
            try {
                val res = historyDao.getItemById(topicId)
                // The collect keeps running until viewModelScope is cancelled. Each non-null
                // emission replaces _data with that entry's chatList, and null emissions leave the
                // current list untouched.
                res.collect { value ->
                    if (value != null) {
                        val array = value.chatList.toMutableList()
                        _data.value = array.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postShorten", e.message.toString())
            }
        }
    }
    //endregion


    //region api
    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        isPremiumObserver = Observer<Boolean> { isPremium ->
            _isPremiumLiveData.postValue(isPremium)
        }
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postShorten(difficulty: String, showRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val res =
                    topicRepository.postShorten(question = question, difficulty = difficulty)
                // With an empty choices list, first() throws, so the catch below shows the
                // overload message.
                val finalRes = res.choices.first().text.trim()
                addToData(question, finalRes)
                // Runs only after a successful response, so failed requests are never counted.
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postShorten", e.message.toString())
            } finally {
                // The input is cleared (unless the user has typed something else meanwhile) and the
                // rating prompt shown whether the request succeeded or failed.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                if (showRating) RatingAppUtils.show(context)
            }
        }
    }
    //endregion


    //region utils
    fun incrementAndSaveFreeCount() {
        // If no premium value has arrived yet, the method returns without counting this use.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton(difficulty: String) {
        // An empty input shows an error here, while onSendButton ignores it silently and also asks
        // for a rating after the request.
        if (_textInput.value!!.isEmpty()) {
            showError("Please enter valid information.")
            return
        }
        postShorten(difficulty)
    }

    fun onSendButton(difficulty: String) {
        if (_textInput.value!!.isEmpty()) {
            return
        }
        postShorten(difficulty, showRating = true)
    }

    fun onValueChange(value: String) {
        // A value longer than MAX_TEXT_LENGTH is dropped rather than cut, so the previous text
        // stays.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }

    private fun addToData(question: String, value: String) {
        // The question is added with false and the answer with true. For example, two existing
        // entries become four.
        val array = _data.value?.toMutableList() ?: arrayListOf()

        array.add(ChatModel(question, false))
        array.add(ChatModel(value, true))

        _data.value = array.toList()
        // The history write runs after _data is set, so the stored list already includes the new
        // pair.
        addToHistory()
    }

    private fun addToHistory() {
        val database: MyDatabase = MyDatabase.getDatabase(context)
        // The entry uses the fixed Improve title and Shorten label, and it replaces the stored
        // chat list with the full current one under topicId.
        database.historyItemDao().insert(
            HistoryModel(
                topicId,
                TopicEnum.Improve.title,
                SubTopicEnum.Shorten.label,
                data.value ?: listOf()
            )
        )
    }

    private fun showError(text: String) {
        // The flag is set before the text, and both are written on the main thread in sequence.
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
    //endregion
}
