package com.elvovia.homework.views.topic.chemistry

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

class ChemistryViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) :
    ViewModel() {
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager: FreeCountManager = FreeCountManager(context)

    private val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _textError = MutableLiveData("Error")
    private val _textInput = MutableLiveData("")

    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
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
                val historyFlow = historyDao.getItemById(id = topicId)
                // Keeps collecting while the ViewModel lives, so each write by addToHistory comes
                // back here and replaces the list. A null means nothing is stored yet, and the
                // current list is kept.
                historyFlow.collect { historyModel ->
                    if (historyModel != null) {
                        val currentData = historyModel.chatList.toMutableList()
                        _data.value = currentData.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postChemistry", e.message.toString())
            }
        }
    }

    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        val result = inAppPurchaseViewModel.isPremium
        isPremiumObserver = Observer {
            _isPremiumLiveData.postValue(it)
        }
        result.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }

    /** this function func that post from server */
    private fun postChemistry(showRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            // The input starts as "" and is only set to non-null strings, so the !! holds.
            val prompt = _textInput.value!!
            try {
                val response = topicRepository.postChemistry(prompt)
                // first() throws on an empty choices list; that is caught below and shown as the
                // overload message.
                val result = response.choices.first().text.trim()
                addToData(prompt, result)
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postChemistry", e.message.toString())
            } finally {
                // Cleared on success and failure alike, unless the user has typed something else
                // meanwhile; a failed prompt is not kept for a retry.
                if (_textInput.value == prompt) _textInput.value = ""
                hideLoading()

                //Run code rating
                if (showRating) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    /** this function it is use invoke a function in FreeCountManager
     ** to save count to preferences for non-premium users. */
    fun incrementAndSaveFreeCount() {
        // Until the premium status has been emitted once, the value is null and the use is not
        // counted.
        val isPremium = _isPremiumLiveData.value ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton() {
        val textInputValue = _textInput.value!!
        if (textInputValue.isEmpty()) {
            showError("Please enter valid information.")
            return
        }
        postChemistry()
    }

    fun onSendButton() {
        val textInputValue = _textInput.value!!
        // Unlike onPostButton, empty input is ignored without an error; a sent prompt also opens
        // the rating prompt.
        if (textInputValue.isEmpty()) {
            return
        }
        postChemistry(true)
    }

    fun onValueChange(value: String) {
        // Text over the limit is rejected whole, and the previous input stays as it was.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }

    /** this function it is used update data,
     ** which will be displayed on the chat screen. */
    private fun addToData(question: String, value: String) {
        val currentData = _data.value ?: emptyList()
        val mutableCurrentData = currentData.toMutableList()
        mutableCurrentData.add(ChatModel(question, false))
        mutableCurrentData.add(ChatModel(value, true))
        _data.value = mutableCurrentData.toList()

        addToHistory()
    }

    /** this function func that adds a new item to History and saves it to the database. */
    private fun addToHistory() {
        val database = MyDatabase.getDatabase(context)
        val historyDao = database.historyItemDao()
        val item = HistoryModel(
            id = topicId,
            topic = TopicEnum.Subject.title,
            subTopic = SubTopicEnum.Chemistry.label,
            chatList = data.value ?: emptyList()
        )
        historyDao.insert(item)
    }

    /** This function func for showing an error message and setting the visibility to true */
    private fun showError(text: String) {
        _isError.value = true
        _textError.value = text
    }

    /** This function func for hiding an error message and setting the visibility to false */
    fun hideError() {
        _isError.value = false
    }

    /** This function func for showing a loading indicator */
    private fun showLoading() {
        _isLoading.value = true
    }

    /** This function func for hiding a loading indicator */
    private fun hideLoading() {
        _isLoading.value = false
    }
}
