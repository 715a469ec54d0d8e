/*
 * Runs a question-and-answer chat for one topic id: text from the input is sent to a repository,
 * and each answer is appended to a chat list that is also written to the local history database.
 * onValueChange caps the input, and onPostButton and onSendButton decide whether postExplainCode
 * runs. postExplainCode toggles loading, calls the repository and, on success, appends the pair,
 * stores history and counts a free use. init starts premium observation and loads any saved chat
 * for topicId into data.
 */
package com.elvovia.homework.views.topic.explaincode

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

class ExplainCodeViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager: FreeCountManager = FreeCountManager(context)
    private val _data: MutableLiveData<List<ChatModel>> = MutableLiveData<List<ChatModel>>()
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val _isError: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val _textError: MutableLiveData<String> = MutableLiveData<String>("Error")
    private val _textInput: MutableLiveData<String> = MutableLiveData<String>("")
    private val database: MyDatabase = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
    /**
     * Starts with no value and is filled asynchronously through postValue, so a request that
     * finishes before the purchase model emits is not counted.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()


    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput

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

    init {
        observeIsPremium()
        viewModelScope.launch {
            try {
                // The collection runs for the ViewModel's lifetime, and a null item (no saved chat
                // yet) leaves data unset until the first answer.
                historyDao.getItemById(topicId).collect { item ->
                    if (item != null) {
                        _data.value = item.chatList.toMutableList().toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postExplainCode", e.message.toString())
            }
        }
    }

    private fun postExplainCode(
          isSend: Boolean = false
    ) {


        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val result = topicRepository.postExplainCode(question)
                // An empty choices list makes first() throw, which lands in the catch below and
                // shows the overloaded message.
                val text = result.choices.first().text.trim()
                addToData(question, text)
                // Runs only after an answer was stored, so a failed request does not use up a free
                // count.
                incrementAndSaveFreeCount()
            } catch (ex: Exception) {
                showError("The server is overloaded")
                Log.e("postExplainCode", ex.message.toString())
            } finally {
                // The input is cleared whether the request succeeded or failed, unless the user has
                // typed something else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()

                // The rating prompt follows a send-button request whether the request succeeded or
                // failed.
                if (isSend){
                    RatingAppUtils.show(
                        context = context,
                    )
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // Premium state unknown (null) means nothing is counted.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton() {
        val text = _textInput.value
        // The input starts as "" and is only ever set to non-null strings, so the !! holds; empty
        // input shows an error here.
        if (text!!.isEmpty()) {
            showError("Please enter valid information.")
        } else {
            postExplainCode()
        }
    }

    fun onSendButton() {
        val text = _textInput.value
        // Unlike onPostButton, empty input from the send button is ignored without an error.
        if (text!!.isEmpty()) {
            return
        } else {
            postExplainCode(isSend = true)
        }
    }

    fun onValueChange(value: String) {
        val maxLength = MyConstants().MAX_TEXT_LENGTH
        // Too-long values are dropped, not truncated: pasting text one character over the limit
        // leaves the previous input in place.
        if (value.length <= maxLength) {
            _textInput.value = value
        }
    }

    private fun addToData(question: String, text: String) {
        // A fresh list is built each time so observers receive a new instance; a null list starts
        // empty.
        val mData: MutableList<ChatModel> = _data.value.orEmpty().toMutableList()
        // The question is stored with false and the answer with true, in that order.
        val item1 = ChatModel(
            question,
            false
        )
        mData.add(item1)

        val item2 = ChatModel(
            text,
            true
        )
        mData.add(item2)
        _data.value = mData.toList()

        addToHistory()
    }

    private fun addToHistory() {
        // _data was set synchronously just before, so this value already holds the new pair.
        val value = data.value
        val database: MyDatabase = MyDatabase.getDatabase(context)
        val historyDao = database.historyItemDao()

        // Saved under topicId, the same id init reads back from.
        val item = HistoryModel(
            id = topicId,
            topic = TopicEnum.Code.title,
            subTopic = SubTopicEnum.ExplainCode.label,
            chatList = value.orEmpty(),
        )

        historyDao.insert(item)
    }

    private fun showError(text: String) {
        _isError.value = true
        _textError.value = text
    }

    fun hideError() {
        // textError keeps its last message; only the flag is reset.
        _isError.value = false
    }


    private fun showLoading() {
        _isLoading.value = true
    }

    private fun hideLoading() {
        _isLoading.value = false
    }
}
