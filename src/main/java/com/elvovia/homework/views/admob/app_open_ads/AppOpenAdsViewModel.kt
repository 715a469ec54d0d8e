/*
 * Decides, when the screen opens, whether to load and show an app-open splash ad, and exposes a
 * loading flag the UI can show meanwhile. The init coroutine starts the ads SDK, turns loading on
 * and reads the splash flag from remote config. It builds the ad manager only for non-premium
 * users. checkAdsAndPurchased then ends loading at once for premium users, on a repeat start, or
 * when the flag is off. Otherwise it loads and shows the ad, and loading ends after the ad or when
 * loading fails.
 */
package com.elvovia.homework.views.admob.app_open_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvilin.features.libadmob.AppOpenAdManager
import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.google.android.gms.ads.MobileAds
import com.elvovia.homework.utils.RemoteConfigUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class AppOpenAdsViewModel(
    private val context: Context,
    activity: Activity,
    private val isPremium: Boolean
) : ViewModel() {

    // Weak, so this view model does not keep a destroyed activity alive.
    private val activity = WeakReference(activity)

    /**
     * Set only when isPremium is false; code that uses it runs only after checkAdsAndPurchased has
     * returned early for premium users.
     */
    private lateinit var appOpenAdsManager: AppOpenAdManager
    /**
     * Set before loading, so a second call to checkAdsAndPurchased ends loading without starting
     * another ad.
     */
    private var isStartSplashAds = false
    private var isShowInterSplash = true

    private val _isLoading = MutableLiveData(false)
    val showLoading: LiveData<Boolean> = _isLoading

    init {
        viewModelScope.launch {
            try {
                MobileAds.initialize(context)
                _isLoading.value = true
                fetchDataRemoteConfig()
                SharePreferenceAdmob.setDisableOpenAds(context, false)
                if (!isPremium) {
                    appOpenAdsManager = AppOpenAdManager(
                        1, context.applicationContext as Application, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                    )
                }
                checkAdsAndPurchased()
            } catch (_: Exception) {
            }
        }
    }

    // Suspends until the value is fetched, so checkAdsAndPurchased reads the fetched flag.
    private suspend fun fetchDataRemoteConfig() {
        val remoteUtil = RemoteConfigUtil()
        isShowInterSplash = remoteUtil.getValueIsShowInterSplash()
    }

    private suspend fun checkAdsAndPurchased() {
        if (isPremium) {
            hideLoading()
            return
        }
        if (isStartSplashAds) {
            hideLoading()
            return
        }
        fetchDataRemoteConfig()
        isStartSplashAds = true
        if (!isShowInterSplash) {
            hideLoading()
            return
        }
        loadAndShowOpenAppSplash()
    }

    private fun loadAndShowOpenAppSplash() {
        // If the activity has already been collected, loading ends and no ad is requested.
        val activity = activity.get() ?: return hideLoading()
        appOpenAdsManager.loadAdSplash(
            activity,
            {
                appOpenAdsManager.showAdIfAvailableSplash(activity) {
                    hideLoading()
                }
            },
            {
                hideLoading()
            }
        )
    }

    internal fun hideLoading() {
        _isLoading.value = false
    }
}
