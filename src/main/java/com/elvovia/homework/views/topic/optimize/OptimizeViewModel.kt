/*
 * Runs a single-topic chat: on creation it restores the saved conversation for topicId from the
 * local database, then each post sends the current input to the repository, appends the question
 * and the first returned choice to the chat list, and writes the whole list back to history.
 * Loading, error and input state are exposed to the UI as LiveData. Premium status is copied from
 * the purchase view model by an observer registered in init and removed in onCleared, and is read
 * when counting free uses.
 */
package com.elvovia.homework.views.topic.optimize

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

class OptimizeViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel,
) : ViewModel() {
    private val topicRepository = TopicRepositoryImpl()
    val freeCountManager = FreeCountManager(context)
    internal val _data = MutableLiveData<List<ChatModel>>()
    private val _isLoading = MutableLiveData<Boolean>(false)
    private val _isError = MutableLiveData<Boolean>(false)
    private val _textError = MutableLiveData<String>("Error")
    private val _textInput = MutableLiveData<String>("")
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput

    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    init {
        observeIsPremium()
        // Restore the saved conversation for this topic
        viewModelScope.launch {
            try {
                // Collection keeps running for the life of viewModelScope, so each emission
                // replaces the chat list; a null item leaves the current list as it is.
                historyDao.getItemById(topicId).collect {
                    it?.let { item ->
                        _data.value = item.chatList.toMutableList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postOptimize", e.message.toString())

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

    private fun postOptimize(isSend: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val body = _textInput.value!!
            try {
                val result = topicRepository.postOptimize(body)
                // An empty choices list makes first() throw, which the catch below reports as the
                // overload error.
                val output = result.choices.first().text.trim()
                addToData(body, output)
                // Counting happens only after a reply has been added, so a failed request does not
                // use up a free count.
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postOptimize", e.message.toString())

            } finally {
                // Input is cleared on failure too, unless the user has typed something else
                // meanwhile.
                if (_textInput.value == body) _textInput.value = ""
                // Runs in finally, so the loading flag is cleared on both success and failure.
                hideLoading()
                // True only when the request came from onSendButton.
                if (isSend) {
                    RatingAppUtils.show(context)
                }
            }
        }
    }

    fun incrementAndSaveFreeCount() {
        // If no premium value has arrived from the purchase view model yet, nothing is counted.
        val isPremium = _isPremiumLiveData.getValue() ?: return
        freeCountManager.incrementAndSaveFreeCount(isPremium)
    }

    fun onPostButton() {
        val body = _textInput.value!!
        // Unlike onSendButton, which returns silently on empty input, this path shows an error.
        if (body.isEmpty()) {
            showError("Please enter valid information.")
            return
        }
        postOptimize()
    }

    fun onSendButton() {
        val body = _textInput.value!!
        if (body.isEmpty()) {
            return
        }
        postOptimize(true)
    }

    fun onValueChange(value: String) {
        // Text over the limit is rejected whole rather than truncated, so the previous input
        // stays.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) {
            _textInput.value = value
        }
    }

    private fun addToData(question: String, output: String) {
        // A copy is edited and a new list assigned, so observers receive a fresh list; for
        // example, two earlier exchanges (4 entries) become 6.
        val dataList = _data.value.orEmpty().toMutableList()
        // Each exchange adds two entries: prompt, then reply.
        dataList.add(ChatModel(question, false))
        dataList.add(ChatModel(output, true))
        _data.value = dataList.toList()
        addToHistory()
    }

    private fun addToHistory() {
        // Reads the list just set in addToData, so the full conversation is stored under topicId
        // each time, not only the newest exchange.
        val dataList = data.value.orEmpty()
        val database = MyDatabase.getDatabase(context)
        database.historyItemDao().insert(
            HistoryModel(
                topicId,
                TopicEnum.Code.title,
                SubTopicEnum.Optimize.label,
                dataList
            )
        )
    }

    private fun showError(content: String) {
        // The flag stays true until the UI calls hideError.
        _isError.value = true
        _textError.value = content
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
