package com.velvilin.rating.event

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the rating library's events through Firebase Analytics.
 */
object FirebaseAnalyticsUtil {

    /**
     * Logs a click event under [eventName] (for the rating dialogs, the rate_start_event name with
     * the chosen star level filled in). The event carries its name as a parameter too.
     */
    fun logClickAdsEvent(context: Context, eventName: String) {
        val bundle = Bundle()
        bundle.putString("event_name", eventName)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }
}
