/*
 * Backs a grammar chat screen for one topic id. Text typed into the input is sent with a language
 * to the topic repository, and each answer is appended to the chat list together with its
 * question. In init, the chat list is filled from the stored history row for that id, and every
 * successful answer writes the whole list back under the same id. Loading and error flags and the
 * input text are LiveData that the screen observes. The premium status copied from the shared
 * purchase view model decides how the free-use counter moves after each answer.
 */
package com.elvovia.homework.views.topic.grammar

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

class GrammarViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {

    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager: FreeCountManager = FreeCountManager(context)

    private val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")


    private val database: MyDatabase = MyDatabase.getDatabase(context)
    private val historyDao: HistoryDao = database.historyItemDao()
    /**
     * Copy of the purchase view model's premium flag. It stays null until the first value arrives,
     * and incrementAndSaveFreeCount checks for that.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput


    init {
        observeIsPremium()
        viewModelScope.launch {
            try {
                // Each non-null emission replaces the shown list with the stored chat, and a null
                // row leaves the current list alone. Errors from the flow are only logged.
                historyDao.getItemById(topicId).collect { historyModel: HistoryModel? ->
                    if (historyModel != null) {

                        val list = historyModel.chatList.toMutableList()
                        _data.value = list.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postGrammar", e.message.toString())

            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {

        // postValue delivers the value on the main thread later, so a read straight after may
        // still see the old flag.
        isPremiumObserver = Observer { isPremium -> _isPremiumLiveData.postValue(isPremium) }
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postGrammar(language: String, showRating: Boolean = false) {
        viewModelScope.launch {
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {

                showLoading()
                val chatCompletion = topicRepository.postGrammar(question, language)
                // first() throws when choices is empty, which lands in the catch like a network
                // failure and shows the overloaded message.
                val grammar = chatCompletion.choices.first().text.trim()

                addToData(question, grammar)
                // The counter moves only after the answer has been shown and stored.
                incrementAndSaveFreeCount()

            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postGrammar", e.message.toString())
            } finally {
                // The input is cleared on success and failure alike, unless the user has typed
                // something else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                // This runs in finally, so the rating prompt also appears after a failed request.
                if (showRating){
                    RatingAppUtils.show(context)
                }
            }
        }
    }


    fun incrementAndSaveFreeCount() {
        // Returns without counting while the premium status is still unknown.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton(language: String) {
        // The input starts as an empty string and is only set to strings, so the non-null
        // assertion holds here and in onSendButton.
        if (_textInput.value!!.isEmpty()) {
            showError("Please enter valid information.")
            return
        }

        postGrammar(language)
    }

    fun onSendButton(language: String) {
        // Unlike onPostButton, empty input is ignored without an error, and a send also asks for
        // the rating prompt.
        if (_textInput.value!!.isEmpty()) {
            return
        }

        postGrammar(language,true)
    }

    fun onValueChange(value: String) {
        // A value over the limit is dropped whole, not cut, so the field keeps its previous text.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }

    private fun addToData(question: String, value: String) {

        // Works on a copy and publishes a new list, so a chat of 4 entries becomes a new list of
        // 6.
        val list = _data.value.orEmpty().toMutableList()

        // The user's text goes in as false and the reply as true.
        list.add(ChatModel(question, false))
        list.add(ChatModel(value, true))

        _data.value = list.toList()

        // _data.value was just set on the main thread, so the saved row already holds the new
        // pair.
        addToHistory()
    }

    private fun addToHistory() {
        val database = MyDatabase.getDatabase(context)
        database.historyItemDao()
            .insert(
                HistoryModel(
                    topicId,
                    TopicEnum.Language.title,
                    SubTopicEnum.Grammar.label,
                    data.value.orEmpty()
                )
            )
    }

    private fun showError(text: String) {
        _isError.value = true
        _textError.value = text
    }

    fun hideError() {
        // Only the flag drops; the last error text stays until the next showError.
        _isError.value = false
    }

    private fun showLoading() {
        _isLoading.value = true
    }

    private fun hideLoading() {
        _isLoading.value = false
    }
}
