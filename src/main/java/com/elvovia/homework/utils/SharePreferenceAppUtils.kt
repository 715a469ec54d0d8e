/*
 * Stores app-wide flags, counters and strings in one private SharedPreferences file, with one
 * getter and setter pair per key. Every call opens the file again through the given Context, and
 * this object caches nothing. Setters use apply(), which changes the in-memory values at once and
 * writes to disk in the background, so a read right after a set sees the new value. Getters return
 * a fixed default for any key that was never written.
 */
package com.elvovia.homework.utils

import android.content.Context

object SharePreferenceAppUtils {
    /**
     * Every key below is kept in this one file, so renaming it makes every getter fall back to its
     * default.
     */
    private var PREF_NAME = "homeworkai_app"
    private var IS_FIRST_OPEN_APP = "is_first_open_app"
    private var IS_PURCHASED = "is_purchased"
    private var IS_RATED = "is_rated"
    private var APP_LANGUAGE = "app_language"
    private var ON_ADS_CLICK_TIME = "ads_click_times"
    private var COUNT_HOME_WORK_AI = "countHomeworkAI"
    private var ON_ADS_CLICK_TIME_HOME = "ads_click_times_home"

    fun isRateApp(context: Context) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_RATED, false)



    fun setRateApp(context: Context, isRate: Boolean) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_RATED, isRate).apply()

    /**
     * Defaults to true, so a fresh install counts as a first open until setFirstOpenApp stores
     * false.
     */
    fun isFirstOpenApp(context: Context) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(IS_FIRST_OPEN_APP, true)

    fun setFirstOpenApp(context: Context, isFirstOpenApp: Boolean) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_FIRST_OPEN_APP, isFirstOpenApp).apply()

    fun isPurchased(context: Context): Boolean =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_PURCHASED, false)

    fun setPurchased(context: Context, isPurchased: Boolean) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_PURCHASED, isPurchased).apply()

    fun setAppLanguage(context: Context, language: String) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(APP_LANGUAGE, language).apply()

    /**
     * Returns "en" when the key is unset, and the trailing ?: keeps the result non-null because
     * getString is declared nullable.
     */
    fun getAppLanguage(context: Context): String =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(APP_LANGUAGE, "en")
            ?: "en"

    fun setAdsClickTimeHome(context: Context, times: Int) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putInt(ON_ADS_CLICK_TIME_HOME, times).apply()

    /**
     * Returns 1 rather than 0 when the key is unset, and this counter is kept apart from the one
     * under ON_ADS_CLICK_TIME.
     */
    fun getAdsClickTimeHome(context: Context) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getInt(ON_ADS_CLICK_TIME_HOME, 1)



    fun setAdsClickTime(context: Context, times: Int) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putInt(ON_ADS_CLICK_TIME, times).apply()

    /**
     * Also returns 1 when unset.
     */
    fun getAdsClickTime(context: Context) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getInt(ON_ADS_CLICK_TIME, 1)


    /**
     * Starts at 0, and there is no increment helper, so callers read the value, change it and
     * write it back.
     */
    fun getCountHomeworkAI(context: Context) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getInt(COUNT_HOME_WORK_AI, 0)


    fun setCountHomeworkAI(context: Context, count:Int) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putInt(COUNT_HOME_WORK_AI, count).apply()

    /**
     * The date is stored as raw text with no format check, and an empty string is returned when it
     * is unset.
     */
    private const val DATE_IN_STRING = "dateInString"
    fun setDateInString(context: Context, date: String) =  context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        .putString(DATE_IN_STRING, date).apply()

    fun getDateInString(context: Context) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(DATE_IN_STRING, "")?: ""



    private const val HAS_SHOWN_PURCHASE_OPEN_APP = "has_shown_purchase_open_app"

    fun hasShownPurchaseOpenApp(context: Context) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(HAS_SHOWN_PURCHASE_OPEN_APP, false)

    /**
     * Stores its Boolean argument under HAS_SHOWN_PURCHASE_OPEN_APP, which hasShownPurchaseOpenApp
     * reads back with false as its default.
     */
    fun setShownPurchaseOpenApp(context: Context, isFirstOpenApp: Boolean) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(HAS_SHOWN_PURCHASE_OPEN_APP, isFirstOpenApp).apply()


    /**
     * This flag is separate from IS_PURCHASED, and each has its own setter, so one can be true
     * while the other is false.
     */
    private const val IS_PURCHASED_AND_ACKNOWLEDGED = "is_purchased_and_acknowledged"
    fun getValuePurchasedAndAcknowledged(context: Context) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getBoolean(IS_PURCHASED_AND_ACKNOWLEDGED, false)
    fun setPurchasedAndAcknowledged(context: Context, value: Boolean) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(IS_PURCHASED_AND_ACKNOWLEDGED, value).apply()
}
