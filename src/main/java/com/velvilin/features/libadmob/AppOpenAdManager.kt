package com.velvilin.features.libadmob

import android.app.Activity
import android.app.Application
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads one app-open ad for [adUnitId] in the given [orientation] and shows it over an activity.
 * A loaded ad is kept until it is shown or grows older than four hours. The ad is skipped while an
 * interstitial is on screen or while open ads are disabled (both flags in [SharePreferenceAdmob]).
 */
class AppOpenAdManager(
    private val orientation: Int,
    private val application: Application,
    private val adUnitId: String
) {
    private var appOpenAd: AppOpenAd? = null
    private var loadTime: Long = 0
    private var isShowingAd = false

    /**
     * Loads a fresh ad; [onLoaded] runs once it is in hand, [onFailed] when loading fails. An ad
     * already loaded and still fresh counts as loaded at once.
     */
    fun loadAdSplash(activity: Activity, onLoaded: () -> Unit, onFailed: () -> Unit) {
        if (isAdAvailable()) {
            onLoaded()
            return
        }
        AppOpenAd.load(
            activity,
            adUnitId,
            AdRequest.Builder().build(),
            orientation,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    loadTime = System.currentTimeMillis()
                    onLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    appOpenAd = null
                    onFailed()
                }
            }
        )
    }

    /**
     * Shows the loaded ad over [activity]; [onShowAdComplete] runs when the ad is dismissed or
     * cannot be shown, or at once when there is no ad to show.
     */
    fun showAdIfAvailableSplash(activity: Activity, onShowAdComplete: () -> Unit) {
        showAdIfAvailable(activity, object : OnShowAdCompleteListener {
            override fun onShowAdComplete() {
                onShowAdComplete.invoke()
            }
        })
    }

    private fun showAdIfAvailable(activity: Activity, listener: OnShowAdCompleteListener) {
        // The ad on screen reports to the listener that showed it.
        if (isShowingAd) {
            return
        }
        val ad = appOpenAd
        if (ad == null || !isAdAvailable() ||
            SharePreferenceAdmob.isShowingInters(application) ||
            SharePreferenceAdmob.isDisableOpenAds(application)
        ) {
            listener.onShowAdComplete()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowingAd = false
                listener.onShowAdComplete()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                isShowingAd = false
                listener.onShowAdComplete()
            }
        }
        isShowingAd = true
        ad.show(activity)
    }

    private fun isAdAvailable(): Boolean =
        appOpenAd != null && System.currentTimeMillis() - loadTime < MAX_AD_AGE_MILLIS

    private companion object {
        const val MAX_AD_AGE_MILLIS = 4L * 60 * 60 * 1000
    }
}
