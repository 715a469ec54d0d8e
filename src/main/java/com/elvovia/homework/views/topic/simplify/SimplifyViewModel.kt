/*
 * Sends a question plus a code snippet to the topic repository's simplify call and keeps the
 * resulting chat both as LiveData and as a stored history row keyed by topicId. On creation it
 * streams any saved history for that topic into the chat list and mirrors the purchase view
 * model's premium flag into a private LiveData. A post or send checks the inputs, turns loading on
 * and awaits the reply. It then appends the question and answer pair, writes the whole list back
 * to the database and counts one free use.
 */
package com.elvovia.homework.views.topic.simplify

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

class SimplifyViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {

    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)

    //region variables
    private val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData<String>("")
    private val _textCode = MutableLiveData<String>("")

    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput
    val textCode: LiveData<String> = _textCode
    //endregion

    //region database
    private val database: MyDatabase = MyDatabase.getDatabase(context)

    private val historyDao = database.historyItemDao()

    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    init {
        observeIsPremium()
        viewModelScope.launch {
            try {
                // Each emission replaces _data with the stored chat list; a null item leaves the
                // current list untouched, so a topic with no history starts with _data unset.
                historyDao.getItemById(topicId).collect { historyItem ->
                    historyItem?.let {
                        val chatList = it.chatList.toMutableList()
                        _data.value = chatList.toList()
                    }
                }
            } catch (ex: Exception) {
                Log.e("postSimplify", ex.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        isPremiumObserver = Observer {
            _isPremiumLiveData.postValue(it)
        }
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    //endregion

    //region API call & state
    private fun postSimplify(language: String, showRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val response =
                    topicRepository.postSimplify(question, _textCode.value!!, language)
                // first() throws on an empty choices list, which lands in the catch and shows the
                // same overloaded message as any network failure.
                val result = response.choices.first().text.trim()
                addToData(question, result)
                // A use is counted only after a reply has been added; failed requests never reach
                // this line.
                incrementAndSaveFreeCount()
            } catch (ex: Exception) {
                showError("The server is overloaded")
                Log.e("postSimplify", ex.message.toString())
            } finally {
                // Inputs are cleared whether the request succeeded or failed; the question is kept
                // if the user has typed something else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                _textCode.value = ""
                hideLoading()
                // Only the send path passes true, so the rating prompt follows a send whether it
                // succeeded or failed.
                if (showRating) RatingAppUtils.show(context)
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // Until the purchase view model has emitted a premium value this field is null, and the
        // use is skipped rather than counted as free.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    //endregion

    //region onclick, onchange,...
    fun onPostButton(language: String) {
        // Both inputs start as empty strings and are only ever set to strings, so the !! never
        // sees null; the post path needs both question and code filled in.
        if (_textInput.value!!.isEmpty() || _textCode.value!!.isEmpty()) {
            showError("Please enter valid information.")
        } else postSimplify(language)
    }

    fun onSendButton(language: String) {
        // The send path needs only the question, so an empty code string may still be sent to the
        // repository.
        if (_textInput.value!!.isEmpty()) {
            return
        }
        postSimplify(language, true)
    }

    fun onValueChange(value: String) {
        // Longer values are dropped whole, not truncated, so the field keeps its last accepted
        // value.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) _textInput.value = value
    }

    fun onValueChangeCode(value: String) {
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) _textCode.value = value
    }

    private fun addToData(question: String, value: String) {
        // Each call adds two entries: with two already present, the list grows to four, the
        // question flagged false and the answer flagged true.
        val chatList = _data.value.orEmpty().toMutableList()
        chatList.add(ChatModel(question, false))
        chatList.add(ChatModel(value, true))
        _data.value = chatList.toList()
        addToHistory()
    }

    private fun addToHistory() {
        // Reads the list addToData has just set on the same thread, so the stored row includes the
        // new pair.
        val chatList = data.value.orEmpty()
        MyDatabase.getDatabase(context).historyItemDao()
            .insert(
                HistoryModel(
                    topicId,
                    TopicEnum.Improve.title,
                    SubTopicEnum.Simplify.label,
                    chatList
                )
            )
    }

    private fun showError(value: String) {
        // The error flag stays true until hideError is called, and a later error only replaces the
        // text.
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
    //endregion
}
