package com.elvovia.homework.utils

import android.app.Activity
import android.content.Context
import com.elvovia.homework.MainActivity
import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.velvilin.rating.funtion.RateUtils

object RatingAppUtils {
    /**
     * Shows over [context] when it is an Activity, else over the activity on screen. When in-app
     * review is off, open ads are disabled before the review call.
     */
    suspend fun show(context: Context) {
        val activity = context as? Activity ?: MainActivity.current.get() ?: return
        val remoteConfigUtil = RemoteConfigUtil()
        val isReviewInApp = remoteConfigUtil.getValueIsReviewInApp()
        val isRating = remoteConfigUtil.getValueIsRating()
        val isCancelableReviewInApp = remoteConfigUtil.getValueIsCancelableRating()
        if (!isReviewInApp){
            SharePreferenceAdmob.setDisableOpenAds(context, true)
        }
        RateUtils.showReviewApp(isReviewInApp, isRating, isCancelableReviewInApp, context, activity)
    }
}
