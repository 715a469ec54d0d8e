/*
 * Stores interstitial ad counters and last-shown times in a private SharedPreferences file, with
 * two separate tracks: one under countShowAds and lastAdTime, the other under
 * countShowAdsIntersClick and lastAdIntersClickTime. Getters return 0 when a key has never been
 * written.
 */
package com.velvilin.features.libadmob.utils

import android.app.Activity
import android.content.SharedPreferences

class ConfigAdmobShowAdsUtility(private val activity: Activity) {
    private val MY_CHAT_APP: String = "ElvoViaApplication"
    private var sharedpreferences: SharedPreferences? = activity.getSharedPreferences(MY_CHAT_APP, Activity.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor? = null
    /**
     * These are the stored key names, so changing one makes later reads miss earlier values.
     */
    var countShowAds: String = "countShowAds"
    var countShowAdsIntersClick: String = "countShowAdsIntersClick"

    var lastAdTime: String = "lastAdTime"
    var lastAdIntersClickTime: String = "lastAdIntersClickTime"

    fun resetCountShowInterstitialAds() {
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAds, 0)
        editor?.apply()
    }

    /**
     * The elvis fallback covers a null preferences object; getLong's own default covers a missing
     * key.
     */
    fun getCountShowInterstitialAds(): Long = sharedpreferences?.getLong(countShowAds, 0) ?: 0L
    fun getLastAdTimeShowAds(): Long = sharedpreferences?.getLong(lastAdTime, 0) ?: 0L

    /**
     * Reads, adds one, writes and returns the new total: a stored 2 becomes 3. Two calls racing
     * could both read 2 and both write 3.
     */
    fun countShowInterstitialAds(): Long {
        var count = sharedpreferences?.getLong(countShowAds, 0L) ?: 0L
        count++
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAds, count)
        editor?.apply()
        return count
    }

    /**
     * Callers supply the timestamp; the value is stored unchanged.
     */
    fun setLastTimeShowAds(lastTime: Long) {
        editor = sharedpreferences?.edit()
        editor?.putLong(lastAdTime, lastTime)
        editor?.apply()
    }

    fun resetCountShowInterstitialAdsClick() {
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAdsIntersClick, 0)
        editor?.apply()
    }

    fun getCountShowInterstitialAdsClick(): Long = sharedpreferences?.getLong(countShowAdsIntersClick, 0) ?: 0L
    fun getLastAdTimeShowAdsClick(): Long = sharedpreferences?.getLong(lastAdIntersClickTime, 0) ?: 0L

    /**
     * Same read-increment-write pattern as countShowInterstitialAds, on the click track only.
     */
    fun countShowInterstitialAdsClick(): Long {
        var count = sharedpreferences?.getLong(countShowAdsIntersClick, 0L) ?: 0L
        count++
        editor = sharedpreferences?.edit()
        editor?.putLong(countShowAdsIntersClick, count)
        editor?.apply()
        return count
    }

    fun setLastTimeShowAdsClick(lastTime: Long) {
        editor = sharedpreferences?.edit()
        editor?.putLong(lastAdIntersClickTime, lastTime)
        editor?.apply()
    }
}
