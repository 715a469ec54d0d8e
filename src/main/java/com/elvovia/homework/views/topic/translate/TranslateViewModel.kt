/*
 * Backs a translation chat screen: typed text is sent to the topic repository through onPostButton
 * or onSendButton, and each reply is appended with its question to the chat list, which is then
 * saved to history under topicId. On creation it streams the stored history item for topicId into
 * data and forwards the purchase view model's premium flag into a private LiveData used for
 * free-use counting. Loading, error and input state are exposed as LiveData, mostly set through
 * value, so those calls belong on the main thread.
 */
package com.elvovia.homework.views.topic.translate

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

class TranslateViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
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

    private val _isPremiumLiveData = MutableLiveData<Boolean>()


    val data: LiveData<List<ChatModel>>
        get() = _data
    val showLoading: LiveData<Boolean>
        get() = _isLoading
    val showError: LiveData<Boolean>
        get() = _isError
    val textError: LiveData<String>
        get() = _textError
    val textInput: LiveData<String>
        get() = _textInput

    init {
        observeIsPremium()
        viewModelScope.launch {
            try {
                // Collection runs until viewModelScope is cancelled; each non-null emission
                // replaces data with the stored chat list, and a null item leaves data unchanged.
                historyDao.getItemById(topicId).collect { item ->
                    item?.let {
                        var currentList = it.chatList.toMutableList()
                        _data.value = currentList.toList()
                    }
                }
            }catch (e : Exception){
                // A failure here is only logged, so data keeps whatever it last held.
                Log.e("postTranslate", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        var currentData = inAppPurchaseViewModel.isPremium
        isPremiumObserver = Observer {
            // Until the first premium value arrives, _isPremiumLiveData holds no value.
            _isPremiumLiveData.postValue(it)
        }
        currentData.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }


    private fun postTranslate(targetLanguage: String, language: String, isSend: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val result = topicRepository.postTranslate(
                    question, targetLanguage, language
                )
                // An empty choices list makes first() throw, which lands in the catch and shows
                // the overload message.
                var currentResponse =
                    result.choices.first().text.trim()
                addToData(question, currentResponse)
                // Counted only after a reply has been added, so failed requests use no free count.
                incrementAndSaveFreeCount()

            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postTranslate", e.message.toString())
            } finally {
                // Cleared on success and on failure too, unless the user has typed something else
                // meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                // isSend is true only when the request came from onSendButton.
                if (isSend) RatingAppUtils.show(context)
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // While the premium value is still unknown, nothing is counted; otherwise the flag is
        // passed to the manager.
        freeCountManager.incrementAndSaveFreeCount(_isPremiumLiveData.value ?: return)
    }

    fun onPostButton(targetLanguage: String, language: String) {
        // Empty input shows an error here, whereas onSendButton returns silently; neither rejects
        // whitespace-only text.
        if (_textInput.value!!.isEmpty()) {
            showError("Please enter valid information.")
            return
        }
        postTranslate(targetLanguage, language, false)
    }

    fun onSendButton(targetLanguage: String, language: String) {
        if (_textInput.value!!.isEmpty()) return
        postTranslate(targetLanguage, language, true)
    }

    fun onValueChange(value: String) {
        // Text over MAX_TEXT_LENGTH is dropped whole rather than cut, so the input keeps its
        // previous value.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH)
            _textInput.value = value
    }

    private fun addToData(question: String, newItemResponse: String) {
        // Each call adds two entries, the question flagged false and the reply flagged true, so a
        // list of 4 becomes 6.
        var newList = (_data.value ?: emptyList()).toMutableList()
        newList.add(ChatModel(question, false))
        newList.add(ChatModel(newItemResponse, true))
        _data.value = newList.toList()
        addToHistory()
    }

    private fun addToHistory() {
        // Stores the whole current list as one HistoryModel for topicId, so the saved item holds
        // the full conversation, not only the newest pair.
        MyDatabase.getDatabase(context)
            .historyItemDao()
            .insert(
                HistoryModel(
                    topicId,
                    TopicEnum.Language.title,
                    SubTopicEnum.Translate.label,
                    _data.value ?: emptyList(),
                )
            )
    }

    /**
     * hideError clears only the flag, so textError keeps the last message until the next
     * showError.
     */
    private fun showError(message: String) {
        _isError.value = true
        _textError.value = message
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
