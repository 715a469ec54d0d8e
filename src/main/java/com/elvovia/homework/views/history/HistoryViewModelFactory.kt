/*
 * Builds HistoryViewModel instances with the given Context for ViewModelProvider. Requests for any
 * other ViewModel class throw IllegalArgumentException.
 */
package com.elvovia.homework.views.history

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HistoryViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check also passes when a supertype of HistoryViewModel is requested, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            return HistoryViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
