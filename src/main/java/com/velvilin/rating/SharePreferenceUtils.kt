package com.velvilin.rating

import android.content.Context

/**
 * The rating library's stored flags. RatingScriptDialogFragment sets the first once the user has
 * rated (any level 1 to 5); RatingScriptDialog2Fragment sets the second the first time it shows.
 * Either flag keeps RatingScriptDialogFragment from showing again. A missing key reads as false.
 */
object SharePreferenceUtils {

    private const val PREF_NAME = "velvilin_rating"
    private const val IS_COMPLETE_RATED = "is_complete_rated"
    private const val IS_COMPLETE_RATED_2 = "is_complete_rated_2"

    fun getCompleteRated(context: Context): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_COMPLETE_RATED, false)
    }

    fun setCompleteRated(context: Context, isCompleteRated: Boolean) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_COMPLETE_RATED, isCompleteRated).apply()
    }

    fun getCompleteRated2(context: Context): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_COMPLETE_RATED_2, false)
    }

    fun setCompleteRated2(context: Context, isCompleteRated: Boolean) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_COMPLETE_RATED_2, isCompleteRated).apply()
    }
}
