/*
 * Limits how often interstitial ads are shown, using two separate counters stored in
 * SharedPreferences: one for the general ad path and one for the click path. For each path, a
 * should-show check allows ads while the stored count is below a maximum. After that, it blocks
 * ads until an interval in seconds has passed since the stored time, then zeroes the count and
 * stamps the current time. The show methods delegate to InterstitialAdView.showInterstitial and
 * update that path's count and time only in the first callback, before the caller's dismissal
 * callback runs.
 */
package com.elvovia.homework.utils

import android.content.Context
import android.content.SharedPreferences
import com.elvovia.features.libadmob.InterstitialAdView

class ShowAdsUtility(private val context: Context) {
    /**
     * The four fields hold preference key names from MyConstants; the general path uses
     * countShowAds and lastAdTime, and the click path uses the two Click-named keys.
     */
    private var countShowAds: String = MyConstants().countShowAds
    private var countShowAdsIntersClick: String = MyConstants().countShowAdsIntersClick
    private var lastAdTime: String = MyConstants().lastAdTime
    private var lastAdIntersClickTime: String = MyConstants().lastAdIntersClickTime

    private var sharedpreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    init {
        // Every read in this class falls back to 0 when a key has no value, so a fresh store
        // starts with count 0 and last time 0.
        sharedpreferences =
            context.getSharedPreferences(MyConstants().applicationId, Context.MODE_PRIVATE)

    }

    private fun resetCountShowInterstitialAds() {
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAds, 0)
        editor?.apply()
    }

    private fun getCountShowInterstitialAds(): Long  {
        return sharedpreferences?.getLong(countShowAds, 0) ?: 0
    }

    private fun getLastAdTimeShowAds(): Long  {
        return  sharedpreferences?.getLong(lastAdTime, 0) ?: 0
    }


    private fun countShowInterstitialAds(): Long  {
        // Read, add one, then write. apply() updates the in-memory preferences at once, so a
        // following read sees the new count even before the disk write ends.
        val countIntersAds: Long = (sharedpreferences?.getLong(countShowAds, 0) ?: 0) + 1
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAds, countIntersAds)
        editor?.apply()
        return countIntersAds
    }

    private fun setLastTimeShowAds(lastTime: Long) {
        editor = sharedpreferences?.edit()
        editor?.putLong(lastAdTime, lastTime)
        editor?.apply()
    }

    /*
    Ads
     */
    fun shouldShowAd(interstitialInterval: Long, maxAdsCount: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // This check never raises the count itself. With maxAdsCount 3, stored counts 0, 1 and 2
        // return true; at 3 the time test decides.
        return if (getCountShowInterstitialAds() < maxAdsCount) {
            true
        } else {
            // Integer division by 1000 makes interstitialInterval a number of seconds. With
            // interval 60 and the last time 30,500 ms ago, 30 < 60 returns false. A stored time of
            // 0 makes the elapsed value huge, so the check passes.
            if ((currentTimeMillis - getLastAdTimeShowAds()) / 1000 < interstitialInterval) {
                false
            } else {
                // Zeroing the count reopens a window of maxAdsCount ads; the time written here is
                // overwritten once a shown ad runs the first callback.
                resetCountShowInterstitialAds()
                setLastTimeShowAds(currentTimeMillis)
                true
            }
        }
    }

    fun showInterstitialAds(
        interstitialAdView: InterstitialAdView,
        onAdDismissedFullScreen: () -> Unit,
        onAdFailedToShowFullScreen: () -> Unit,
        loadInterstitialAdNull: () -> Unit
    ) {
        // The first lambda counts the ad and stamps the time before forwarding to
        // onAdDismissedFullScreen; the second and fourth only forward; the other three are empty.
        interstitialAdView.showInterstitial(
            {
                countShowInterstitialAds()
                setLastTimeShowAds(System.currentTimeMillis())
                onAdDismissedFullScreen.invoke()
            },
            {
                onAdFailedToShowFullScreen.invoke()
            },
            {
            },
            {
                loadInterstitialAdNull.invoke()
            },
            {
            },
            {
            },
        )
    }



    /*
    Click
     */
    private fun resetCountShowInterstitialAdsClick() {
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAdsIntersClick, 0)
        editor?.apply()
    }

    private fun getCountShowInterstitialAdsClick(): Long  {
        return sharedpreferences?.getLong(countShowAdsIntersClick, 0) ?: 0
    }

    private fun getLastAdTimeShowAdsClick(): Long  {
        return  sharedpreferences?.getLong(lastAdIntersClickTime, 0) ?: 0
    }


    private fun countShowInterstitialAdsClick(): Long  {
        val countIntersAds: Long = (sharedpreferences?.getLong(countShowAdsIntersClick, 0) ?: 0) + 1
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAdsIntersClick, countIntersAds)
        editor?.apply()
        return countIntersAds
    }

    private fun setLastTimeShowAdsClick(lastTime: Long) {
        editor = sharedpreferences?.edit()
        editor?.putLong(lastAdIntersClickTime, lastTime)
        editor?.apply()
    }

    /**
     * Same gate as shouldShowAd, but on the click count and click time keys, so ads on either path
     * do not use up the other path's count.
     */
    fun shouldShowAdClick(interstitialInterval: Long, maxAdsCount: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        return if (getCountShowInterstitialAdsClick() < maxAdsCount) {
            true
        } else {
            if ((currentTimeMillis - getLastAdTimeShowAdsClick()) / 1000 < interstitialInterval) {
                false
            } else {
                resetCountShowInterstitialAdsClick()
                setLastTimeShowAdsClick(currentTimeMillis)
                true
            }
        }
    }

    fun showInterstitialAdsClick(
        interstitialAdView: InterstitialAdView,
        onAdDismissedFullScreen: () -> Unit,
        onAdFailedToShowFullScreen: () -> Unit,
        loadInterstitialAdNull: () -> Unit
    ) {
        interstitialAdView.showInterstitial(
            {
                // Records the shown ad on the click keys only, in the same order as the general
                // path: count, then time, then the caller's callback.
                countShowInterstitialAdsClick()
                setLastTimeShowAdsClick(System.currentTimeMillis())
                onAdDismissedFullScreen.invoke()
            },
            {
                onAdFailedToShowFullScreen.invoke()
            },
            {
            },
            {
                loadInterstitialAdNull.invoke()
            },
            {
            },
            {
            },
        )
    }
}
