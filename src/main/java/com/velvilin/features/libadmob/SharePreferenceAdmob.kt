/*
 * Stores two boolean ad flags in one private SharedPreferences file. A flag that was never written
 * reads as false. Setters use apply(), so reads see the new value at once while the disk write
 * happens later.
 */
package com.velvilin.features.libadmob

import android.content.Context

object SharePreferenceAdmob {

    /**
     * Changing this name or any key leaves flags already saved unread, so they fall back to false.
     */
    private var PREF_NAME = "elvovia_admob_app"
    private var IS_SHOWING_ADS_INTERS = "is_showing_ads_inters"
    private var IS_DISABLE_OPEN_ADS = "is_disable_open_ads"

    fun isShowingInters(context:Context) : Boolean {
        return context.getSharedPreferences(PREF_NAME, 0).getBoolean(IS_SHOWING_ADS_INTERS, false)
    }

    fun setShowingInters(context: Context, isShowingInters:Boolean) {
        context.getSharedPreferences(PREF_NAME, 0).edit().putBoolean(IS_SHOWING_ADS_INTERS, isShowingInters).apply()
    }

    fun isDisableOpenAds(context:Context) : Boolean {
        return context.getSharedPreferences(PREF_NAME, 0).getBoolean(IS_DISABLE_OPEN_ADS, false)
    }

    fun setDisableOpenAds(context: Context, isDisableOpenAds:Boolean) {
        context.getSharedPreferences(PREF_NAME, 0).edit().putBoolean(IS_DISABLE_OPEN_ADS, isDisableOpenAds).apply()
    }
}
