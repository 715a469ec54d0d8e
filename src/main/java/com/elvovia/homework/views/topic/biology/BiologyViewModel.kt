/*
 * Holds the chat state for one biology topic. It restores the saved conversation from the local
 * history store. It sends the typed question through the topic repository and appends the question
 * and trimmed answer as a pair of chat entries. It then writes the whole list back under the topic
 * id. Loading, error and input text are exposed as LiveData for the screen, and premium status is
 * mirrored from the purchase view model so the free-use count can be updated.
 */
package com.elvovia.homework.views.topic.biology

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

class BiologyViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {
    private val topicRepository: TopicRepositoryImpl = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)

    // --______-- LiveData Variables --______--
    private val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
    /**
     * Stays unset until the purchase view model emits, and until then incrementAndSaveFreeCount
     * does nothing.
     */
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    // --______-- LiveData Getters --______--
    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput

    init {
        observeIsPremium()
        viewModelScope.launch {
            try {
                // The collection runs for the life of viewModelScope, so every history insert
                // re-emits and replaces the chat list with the stored one; a null result, such as
                // no saved record yet, leaves the list as it is.
                historyDao.getItemById(topicId).collect { historyModel ->
                    historyModel?.let {
                        val mutableList = it.chatList.toMutableList()
                        _data.value = mutableList.toList()
                    }
                }
            } catch (exception: Exception) {
                Log.e("postBiology", "${exception.message}")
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

    fun onSendButton() {
        // The input starts as "" and is only ever set to strings, so the non-null assertion holds;
        // empty input is ignored here without any error message.
        if (_textInput.value!!.isEmpty()) {
            return
        }
        // Only this path asks for a rating, and it does so after the request ends, whether it
        // succeeded or failed.
        postBiology(true)
    }

    fun onPostButton() {
        if (_textInput.value!!.isEmpty()) {
            showError("Please enter valid information.")
            return
        }

        postBiology()
    }

    fun onValueChange(value: String) {
        // A longer value is dropped rather than cut, so the field keeps its last accepted text.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }


    private fun postBiology(willCheckForRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val resp = topicRepository.postBiology(question)
                // An empty choices list makes first() throw, which lands in the catch below and
                // shows the overload message.
                addToData(question, resp.choices.first().text.trim())
                //___--- Increment & Save Free Count ---___
                incrementAndSaveFreeCount()

            } catch (exception: Exception) {
                showError("The server is overloaded")
                Log.e("postBiology", "${exception.message}")
            } finally {
                // The input is cleared after failures as well, unless the user has typed something
                // else meanwhile.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()

                if (willCheckForRating) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // If premium status is still unknown, the method returns without touching the count.
        freeCountManager.incrementAndSaveFreeCount(_isPremiumLiveData.value ?: return)
    }

    private fun addToData(question: String, item: String) {
        // For example, a list of two entries becomes four: the question flagged false, then the
        // answer flagged true.
        val mutableList = (_data.value ?: emptyList()).toMutableList()

        mutableList.add(ChatModel(question, false))
        mutableList.add(ChatModel(item, true))

        _data.value = mutableList.toList()
        // addToHistory reads data.value, which was set on the line above, so the stored record
        // already includes the new pair.
        addToHistory()
    }

    private fun addToHistory() {
        //____---- Add to History ----____
        MyDatabase.getDatabase(context).historyItemDao().insert(
            HistoryModel(
                id = topicId,
                topic = TopicEnum.Subject.title,
                subTopic = SubTopicEnum.Biology.label,
                chatList = data.value ?: emptyList()
            )
        )
    }

    // --______-- Utilities --______--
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
