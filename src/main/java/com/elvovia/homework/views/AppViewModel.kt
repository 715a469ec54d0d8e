/*
 * Holds one observable flag for showing banner ads in the chat list, which the two public methods
 * switch on and off.
 */
package com.elvovia.homework.views

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AppViewModel(
    private val context: Context
) : ViewModel() {

    private val _isShown = MutableLiveData(false)
    val isShown: LiveData<Boolean> = _isShown


    /**
     * Starts as shown, so observers read true until the hide method is called.
     */
    init {
        showBannerAdsInListChat()
    }

    fun hideBannerAdsInListChat() {
        _isShown.value = false
    }

    fun showBannerAdsInListChat() {
        _isShown.value = true
    }
}
