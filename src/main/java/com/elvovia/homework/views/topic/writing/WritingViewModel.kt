/*
 * Runs a writing chat screen. It sends the typed text and a difficulty to a topic repository,
 * appends the question and reply as a pair of chat entries, and saves the whole list as one
 * history record under topicId. At construction it collects the stored record for topicId, so each
 * emitted record replaces the shown list. It copies the purchase view model's premium flag into a
 * local LiveData, which the free-use counter reads after each successful reply.
 */
package com.elvovia.homework.views.topic.writing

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

/**
 * The context is held for the view model's whole life and is used for the database, the free count
 * manager and the rating prompt.
 */
class WritingViewModel(private val context:Context , private val topicId: String,private val inAppPurchaseViewModel: InAppPurchaseViewModel) : ViewModel() {
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager=FreeCountManager(context)
    private val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
    private val _isPremiumLiveData = MutableLiveData<Boolean>()
    val data: LiveData<List<ChatModel>> get() = _data
    val showLoading: LiveData<Boolean> get() = _isLoading
    val showError: LiveData<Boolean> get() = _isError
    val textError: LiveData<String> get() = _textError
    val textInput: LiveData<String> get() = _textInput

    init {
        observeIsPremium()
        // Restore the saved conversation for this topic, if any
        viewModelScope.launch {
            try {
                // The collect runs until viewModelScope is cancelled. A null item, as when nothing
                // is saved yet, leaves the list unset, so addToData then starts from an empty
                // list.
                historyDao.getItemById(topicId).collect { historyItem ->
                    historyItem?.let {
                        val updatedList = historyItem.chatList.toMutableList()
                        _data.value = updatedList.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postWriting", e.message.toString())
            }
        }
    }
    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        isPremiumObserver = Observer { isPremium ->
            _isPremiumLiveData.postValue(isPremium)
        }
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postWriting(difficulty: String,showRateApp:Boolean=false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                // An empty choices list makes first() throw, which ends in the catch and shows the
                // overload message.
                val response = topicRepository.postWriting(question, difficulty)
                addToData(question, response.choices.first().text.trim())
                // Only a reply that arrived and was added is counted; failed requests cost
                // nothing.
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postWriting", e.message.toString())
            } finally {
                // Clears the input even when the request failed, so the user must retype it, unless
                // the user has typed something else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                // Only the onSendButton path passes true; the prompt appears whether or not the
                // call succeeded.
                if (showRateApp){
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // Returns without counting until the premium flag has reached the local copy.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton(difficulty:String) {
        // The !! holds because the input starts as "" and onValueChange only stores non-null
        // strings.
        val text = (_textInput.value)!!
        if (text.isEmpty()) {
            showError("Please enter valid information.")
        } else {
            postWriting(difficulty)
        }
    }

    /**
     * Unlike onPostButton, empty input is ignored with no error shown.
     */
    fun onSendButton(difficulty:String) {
        val text = (_textInput.value)!!
        if (text.isEmpty()) {
            return
        } else {
            postWriting(difficulty,true)
        }
    }

    fun onValueChange(value: String) {
        // A value over the limit is dropped, not cut short. With a limit of 500, pasting 501
        // characters leaves the previous text in place.
        if (value.length<= MyConstants().MAX_TEXT_LENGTH){
            _textInput.value = value
        }
    }

    private fun addToData(question: String, text: String) {
        val updatedList = _data.value?.toMutableList() ?: mutableListOf()
        // User text gets false and the reply true.
        updatedList.add(ChatModel(question, false))
        updatedList.add(ChatModel(text, true))
        // The copy gives observers a list that later edits to updatedList cannot change.
        _data.value = updatedList.toList()
        // This runs after _data is set because addToHistory reads data.value, so the saved record
        // includes the new pair.
        addToHistory()
    }

    private fun addToHistory() {
        val database = MyDatabase.getDatabase(context)
        // Each save writes the full conversation under the same topicId, with fixed topic and
        // subtopic labels.
        database.historyItemDao().insert(
            HistoryModel(
                topicId,
                TopicEnum.Improve.title,
                SubTopicEnum.ContinueWriting.label,
                data.value ?: emptyList()
            )
        )
    }

    /**
     * Nothing but hideError clears the flag, so a later successful reply does not remove the
     * error.
     */
    private fun showError(value: String) {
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
