/*
 * Drives a question-and-answer chat screen. The typed input is sent through the topic repository,
 * and the trimmed text of the reply's first choice is appended to the chat list together with the
 * question. Each updated list is saved to the local history table under topicId, and a flow
 * collected from that table since init reloads the list on every change. A premium flag mirrored
 * from the shared purchase view model decides whether a successful answer is counted against the
 * free quota. Loading and error flags are set around each request for the view to observe.
 */
package com.elvovia.homework.views.topic.physics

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

class PhysicsViewModel(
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
    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()

    // LiveData mirroring the user's premium state
    private val _isPremiumLiveData = MutableLiveData<Boolean>()


    init {
        observeIsPremium()
        viewModelScope.launch {
            try {
                // Runs for the life of viewModelScope: each emission for this id replaces the
                // whole list, and a null item leaves the current list as it is.
                historyDao.getItemById(topicId).collect { itemFromDb ->
                    if (itemFromDb != null) {
                        val dataList = itemFromDb.chatList.toMutableList()
                        _data.value = dataList.toList()
                    }
                }
            } catch (e: Exception) {
                Log.e("postPhysics", e.message.toString())
            }
        }

    }
    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        // Add an observer to the LiveData
        isPremiumObserver = Observer { isPremium ->
            // Forward the premium state to the local LiveData
            _isPremiumLiveData.postValue(isPremium)

        }
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        inAppPurchaseViewModel.isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }
    private fun postPhysics(showRating: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try {
                val response = topicRepository.postPhysics(question)
                // first() throws on an empty choices list, which lands in the catch below and
                // shows the overload message like any network failure.
                val result = response
                    .choices
                    .first().text
                    .trim()
                addToData(question, result)
                incrementAndSaveFreeCount()
            } catch (e: Exception) {
                showError("The server is overloaded")
                Log.e("postPhysics", e.message.toString())
            } finally {
                // Runs on success and failure alike, but clears the field only if the user has not
                // typed something new while the request ran.
                if (_textInput.value == question) _textInput.value = ""
                hideLoading()
                if (showRating){
                    RatingAppUtils.show(context)
                }
            }
        }
    }
    fun incrementAndSaveFreeCount() {
        // Until the first premium value arrives, the flag is null and nothing is counted.
        freeCountManager.incrementAndSaveFreeCount(_isPremiumLiveData.value ?: return)
    }

    fun onPostButton() {
        // An empty input here shows an error, while onSendButton ignores it silently.
        if (_textInput.value!!.isEmpty()){
            showError("Please enter valid information.")
            return
        }
        postPhysics()
    }
    fun onSendButton() {
        if (_textInput.value!!.isEmpty()){
            return
        }
        // The send path also shows the rating prompt once the request finishes, whether it
        // succeeded or failed.
        postPhysics(true)
    }
    fun onValueChange(value: String) {
        // A value longer than the limit is dropped, not cut short, so the field keeps its previous
        // text.
        if (value.length <= MyConstants().MAX_TEXT_LENGTH) _textInput.value = value
    }
    private fun addToData(question: String, value: String) {
        // The question goes in first with false, then the reply with true, so pairs stay in order.
        val tmpList = _data.value?.toMutableList() ?: mutableListOf()
        val dataRequest = ChatModel(question, false)
        tmpList.add(dataRequest)
        val dataResponse = ChatModel(value, true)
        tmpList.add(dataResponse)
        _data.value = tmpList.toList()
        addToHistory()
    }
    private fun addToHistory() {
        val chatList: List<ChatModel> = data.value
            ?: listOf()
        // Saves the whole current list under topicId. The write makes the flow from init emit
        // again, which sets _data to the same list.
        MyDatabase.getDatabase(context)
            .historyItemDao()
            .insert(
                HistoryModel(
                    topicId,
                    TopicEnum.Subject.title,
                    SubTopicEnum.Physics.label,
                    chatList
                )
            )
    }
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
