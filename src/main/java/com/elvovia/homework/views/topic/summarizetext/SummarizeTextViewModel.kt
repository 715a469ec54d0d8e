/*
 * Holds the state of a text-summarizing chat screen: the user's input, the list of question and
 * answer messages, and the loading and error flags. On creation it loads any saved chat for
 * topicId from the local history database. It also mirrors the premium flag from the shared
 * purchase view model. A post or send call checks the input and calls the repository. It then
 * appends the question and answer to the list, writes the whole list to history and counts one
 * free use. Loading is hidden when the request ends, whether it succeeded or failed.
 */
package com.elvovia.homework.views.topic.summarizetext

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

class SummarizeTextViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)
    private val _data: MutableLiveData<List<ChatModel>> = MutableLiveData()
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _isError: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _textError: MutableLiveData<String> = MutableLiveData("Error")
    private val _textInput: MutableLiveData<String> = MutableLiveData("")
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
    /**
     * Filled only by the purchase observer; until the first value arrives,
     * incrementAndSaveFreeCount counts nothing.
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
                // Collection runs as long as viewModelScope, so any later emission for this id
                // replaces _data. A null result, meaning no saved chat, leaves the list unchanged.
                historyDao.getItemById(topicId).collect { historyModel ->
                    if (historyModel != null) {
                        val dataList = historyModel.chatList.toMutableList()
                        _data.value = dataList.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postSummarizeText", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        val isPremiumLiveData = inAppPurchaseViewModel.isPremium
        isPremiumObserver = Observer { isPremiumIAP ->
            _isPremiumLiveData.postValue(isPremiumIAP)
        }
        isPremiumLiveData.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    private fun postSummarizeText(language: String, isSend: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val response = topicRepository.postSummarizeText(question, language)
                // An empty choices list makes first() throw, which the catch below reports as the
                // same overload error.
                val answer = response.choices.first().text.trim()
                addToData(question, answer)

                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postSummarizeText", e.message.toString())
            } finally {
                // Input is cleared whether the request succeeded or failed, unless the user has
                // typed something else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()

                // Only onSendButton passes true, so the rating prompt follows a send even when the
                // request failed.
                if (isSend) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // Returning here skips counting when the premium state is still unknown, rather than
        // treating the user as non-premium.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton(language: String) {
        val question = _textInput.value!!
        // Post reports an empty input as an error, while send below ignores it silently.
        if (question.isEmpty()) {
            showError("Please enter valid information.")
            return
        }

        postSummarizeText(language)
    }

    fun onSendButton(language: String) {
        val question = _textInput.value!!
        if (question.isEmpty()) {
            return
        }

        postSummarizeText(language, true)
    }

    fun onValueChange(value: String) {
        // Too-long values are dropped whole, not truncated, so the field keeps its previous text.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }

    /**
     * The question is stored with false and the answer with true, so a two-message chat becomes
     * four: question, answer, new question, new answer.
     */
    private fun addToData(question: String, value: String) {
        val dataList = _data.value ?: listOf()
        val mutableDataList = dataList.toMutableList()
        val questionModel = ChatModel(question, false)
        mutableDataList.add(questionModel)
        val answerModel = ChatModel(value, true)
        mutableDataList.add(answerModel)
        _data.value = mutableDataList.toList()

        addToHistory()
    }

    /**
     * Saves the whole current chat under topicId. Because addToData set data.value just before
     * this call, the saved list includes the new pair.
     */
    private fun addToHistory() {
        val db = MyDatabase.getDatabase(context)
        val historyDao = db.historyItemDao()
        val historyModel = HistoryModel(
            topicId,
            TopicEnum.Summarize.title,
            SubTopicEnum.SummarizeText.label,
            data.value ?: listOf()
        )
        historyDao.insert(historyModel)
    }

    private fun showError(title: String) {
        // The flag is set before the text, and the message stays until hideError clears the flag.
        _isError.value = true
        _textError.value = title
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
