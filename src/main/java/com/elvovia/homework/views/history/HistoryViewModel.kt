/*
 * Loads history items from the local database and exposes them to a screen as LiveData: the full
 * list, a copy filtered by topic, and loading and error flags. On creation it collects the DAO's
 * item stream. Each emission stores the complete list in data, then runs the current topic filter
 * again to fill dataDisplay. queryWithTopic records the chosen topic, so later emissions keep
 * applying it.
 */
package com.elvovia.homework.views.history

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvovia.homework.data_local.HistoryDao
import com.elvovia.homework.data_local.MyDatabase
import com.elvovia.homework.data_local.models.HistoryModel
import com.elvovia.homework.enums.HistoryEnum
import kotlinx.coroutines.launch

class HistoryViewModel(private val context: Context) : ViewModel() {
    private val _data: MutableLiveData<List<HistoryModel>> = MutableLiveData()
    private val _isLoading = MutableLiveData(false)
    private val _isError = MutableLiveData(false)
    private val _dataDisplay = MutableLiveData<List<HistoryModel>>()

    private val database = MyDatabase.getDatabase(context)
    private val historyDao: HistoryDao = database.historyItemDao()

    val data: LiveData<List<HistoryModel>> = _data
    val dataDisplay: LiveData<List<HistoryModel>> = _dataDisplay
    val showLoading: LiveData<Boolean> = _isLoading
    val showError: LiveData<Boolean> = _isError
    /**
     * The last topic passed to queryWithTopic. It starts as All, so the first emission displays
     * every item.
     */
    var history = HistoryEnum.All
        private set

    init {
        showLoading()
        viewModelScope.launch {
            try {
                // Each emission replaces the full list and filters it again by the chosen tab.
                historyDao.getAllItems().collect { historyItems ->
                    _data.value = historyItems.toMutableList().toList()
                    queryWithTopic(history)
                }
            } catch (e: Exception) {
                this@HistoryViewModel.showError()
                hideLoading()
            }
            // Runs only after collection ends. Until then, loading is cleared by the finally block
            // of each queryWithTopic call.
            hideLoading()
        }
    }

    fun queryWithTopic(history: HistoryEnum) {
        this.history = history
        viewModelScope.launch {
            try {
                // If no list has arrived yet, nothing is displayed. The topic is still saved and
                // applied once data arrives.
                _data.value?.let { data ->
                    if (history != HistoryEnum.All) {
                        // Keeps only items whose topic string equals the enum's title.
                        _dataDisplay.value = data.filter { item ->
                            item.topic == history.title
                        }.toMutableList().toList()
                    } else {
                        _dataDisplay.value = _data.value
                    }
                }
            } catch (e: Exception) {
                showError()
            } finally {
                hideLoading()
            }
        }
    }

    private fun showError() {
        _isError.value = true
    }

    fun hideError() {
        _isError.value = false
    }

    private fun showLoading() {
        // Skips the write when the flag is already true, so observers see no duplicate emission.
        if (_isLoading.value == true) {
            return
        }
        _isLoading.value = true
    }

    fun hideLoading() {
        _isLoading.value = false
    }
}
