package com.elvovia.features.libadmob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.velvilin.features.libadmob.SharePreferenceAdmob

/**
 * Keeps one interstitial ad for [adUnitId] ready: the first is loaded on construction and the next
 * after each one is dismissed or fails to show. While an ad is on screen the shared
 * "showing interstitial" flag is set, so the app-open ad stays away.
 */
class InterstitialAdView(
    private val activity: Activity,
    private val adUnitId: String
) {
    private var interstitialAd: InterstitialAd? = null
    private var isLoading = false

    init {
        loadInterstitial()
    }

    private fun loadInterstitial() {
        if (isLoading || interstitialAd != null) {
            return
        }
        isLoading = true
        InterstitialAd.load(
            activity,
            adUnitId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    isLoading = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd = null
                    isLoading = false
                }
            }
        )
    }

    /**
     * Shows the ready ad. With no ad ready, [onInterstitialAdNull] runs instead and a new load
     * starts. Each other callback runs at its moment in the shown ad's life.
     */
    fun showInterstitial(
        onAdDismissedFullScreenContent: () -> Unit,
        onAdFailedToShowFullScreenContent: () -> Unit,
        onAdShowedFullScreenContent: () -> Unit,
        onInterstitialAdNull: () -> Unit,
        onAdClicked: () -> Unit,
        onAdImpression: () -> Unit,
    ) {
        val ad = interstitialAd
        if (ad == null) {
            onInterstitialAdNull()
            loadInterstitial()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                SharePreferenceAdmob.setShowingInters(activity, true)
                onAdShowedFullScreenContent.invoke()
            }

            override fun onAdImpression() {
                onAdImpression.invoke()
            }

            override fun onAdClicked() {
                onAdClicked.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                SharePreferenceAdmob.setShowingInters(activity, false)
                onAdDismissedFullScreenContent.invoke()
                loadInterstitial()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                interstitialAd = null
                SharePreferenceAdmob.setShowingInters(activity, false)
                onAdFailedToShowFullScreenContent.invoke()
                loadInterstitial()
            }
        }
        ad.show(activity)
    }
}
