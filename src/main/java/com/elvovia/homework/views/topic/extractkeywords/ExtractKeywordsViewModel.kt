/*
 * Backs a keyword-extraction chat screen. On creation it loads the saved chat for topicId from
 * Room. It keeps the input text, loading flag and error state as LiveData, sends the input to the
 * topic repository, and appends each question and answer pair to the chat. The whole chat is then
 * written back as one history record. Premium state is copied from the shared purchase view model
 * through a forever observer, which onCleared must detach.
 */
package com.elvovia.homework.views.topic.extractkeywords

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

class ExtractKeywordsViewModel(
    private val context: Context,
    private val topicId: String,
    private val inAppPurchaseViewModel: InAppPurchaseViewModel
) : ViewModel() {

    private val topicRepository = TopicRepositoryImpl()
     val freeCountManager= FreeCountManager(context)
     private val _data: MutableLiveData<List<ChatModel>> = MutableLiveData()
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _isError: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _textError: MutableLiveData<String> = MutableLiveData("Error")
    private val _textInput: MutableLiveData<String> = MutableLiveData("")
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()
    private val _isPremiumLiveData = MutableLiveData<Boolean>()

    // LiveData from LiveData
    val data: LiveData<List<ChatModel>> = _data
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    val textError: LiveData<String> = _textError
    val textInput: LiveData<String> = _textInput

    init {
        // Xem xét trạng thái isPremium từ InAppPurchaseViewModel
        observeIsPremium()
        // Load the saved chat for this topic from Room
        viewModelScope.launch {
            try {
                // Each emitted history record replaces the whole chat list; a null record leaves
                // the current list as it is.
                historyDao.getItemById(topicId).collect { historyModel ->
                    historyModel?.let {
                        val temp = it.chatList.toMutableList()
                        _data.value = temp.toList()

                    }
                }
            } catch (e: Exception) {
                Log.e("postExtractKeywords", e.message.toString())
            }
        }

    }
    // Removed in onCleared, so the shared purchase view model does not keep this one alive.
    private lateinit var isPremiumObserver: Observer<Boolean>

    private fun observeIsPremium() {
        val isPremium = inAppPurchaseViewModel.isPremium

        // postValue applies the change later on the main thread, so _isPremiumLiveData reads null
        // until the first posted value arrives.
        isPremiumObserver = Observer { value ->
            _isPremiumLiveData.postValue(value)  // Cập nhật giá trị mới của _isPremiumLiveData
        }
        isPremium.observeForever(isPremiumObserver)
    }

    override fun onCleared() {
        inAppPurchaseViewModel.isPremium.removeObserver(isPremiumObserver)
    }


    /**
     * fromSend is true only when called from onSendButton. In that case the rating prompt shows
     * after the request ends, whether it succeeded or failed.
     */
    private fun postExtractKeywords(fromSend:Boolean=false) {
        viewModelScope.launch {
            showLoading()
            // The question sent; the input may change while the request runs.
            val question = _textInput.value!!
            try{
                val response =topicRepository.postExtractKeywords(question)
                // If choices is empty, first() throws; the catch below then shows the overload
                // message, as it does for any network failure.
                val text = response.choices.first().text.trim()
                addToData(question, text)
                // Reached only after the answer was appended, so a failed request never touches
                // the free count.
                incrementAndSaveFreeCount()
            }catch (e:Exception)
            {
                showError("The server is overloaded")
                Log.e("postExtractKeywords",e.message.toString())
            }finally {
                // Clearing the input also runs on failure, so a failed request discards what was
                // typed, unless the user has typed something else meanwhile.
                if (_textInput.value == question) _textInput.value =""
                hideLoading()
                if (fromSend) {
                    RatingAppUtils.show(context)
                }
            }

        }
    }

    /**
     * While premium state is still unknown (null), nothing is counted or saved.
     */
    fun incrementAndSaveFreeCount() {
        _isPremiumLiveData.value?.let {
            freeCountManager.incrementAndSaveFreeCount(it)
        }
    }
    /**
     * An empty input gets a visible error here, whereas onSendButton ignores it without telling
     * the user.
     */
    fun onPostButton()
    {
        // _textInput starts as an empty string and is only ever assigned strings, so the !! finds
        // a value.
        val text=_textInput.value!!
        if(text.isEmpty()){
            showError("Please enter valid information.")
        }else{
            postExtractKeywords()
        }
    }

    fun onSendButton(){
        val text=_textInput.value!!
        if(text.isNotEmpty()){
            postExtractKeywords(true)
        }
    }
    fun onValueChange(value:String) {
        // An over-long value is dropped whole rather than cut down, so the field keeps its
        // previous text; pasting one character past MAX_TEXT_LENGTH leaves the input unchanged.
        if (value.length<= MyConstants().MAX_TEXT_LENGTH) _textInput.value=value
    }
    /**
     * Appends the question, then the answer, to a new list, so observers get a fresh object.
     * Example: with 2 saved messages, the chat becomes 4 entries, and the reply is last.
     */
    private fun addToData(question: String, value:String){
        val currentList = _data.value ?: emptyList()
        val newList = currentList.toMutableList().apply {
            // This is the prompt just sent.
            add(ChatModel(question, false))
            add(ChatModel(value, true))
        }
        _data.value = newList.toList()
        // Add the item to the database
        addToHistory()
    }
    /**
     * Saves the full current chat under topicId, so every exchange rewrites the same history entry
     * instead of adding a new one.
     */
    private fun addToHistory() {
        val historyModel = HistoryModel(
            id = topicId,
            topic = TopicEnum.Summarize.title,
            subTopic = SubTopicEnum.ExtractKeywords.label,
            chatList =_data.value ?: listOf()

        )
        val db = MyDatabase.getDatabase(context)
        val historyDao = db.historyItemDao()
        historyDao.insert(historyModel)
    }
    private fun showError(text:String){
        _isError.value=true
        _textError.value=text
    }

    /**
     * Puts the text back to its starting value as well as hiding the error.
     */
    fun hideError(){
        _isError.value=false
        _textError.value="Error"
    }

    private fun showLoading(){
        _isLoading.value=true
    }

    private fun hideLoading(){
        _isLoading.value=false

    }
}
