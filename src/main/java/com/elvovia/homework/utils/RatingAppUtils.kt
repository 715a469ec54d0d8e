package com.elvovia.homework.utils

import android.app.Activity
import android.content.Context
import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.velvilin.rating.funtion.RateUtils

object RatingAppUtils {
    /**
     * The context must be an Activity or the cast below throws. When in-app review is off, open
     * ads are disabled before the review call.
     */
    suspend fun show(context: Context) {
        val remoteConfigUtil = RemoteConfigUtil()
        val isReviewInApp = remoteConfigUtil.getValueIsReviewInApp()
        val isReviewInAppCall = remoteConfigUtil.getValueIsRating()
        val isCancelableReviewInApp = remoteConfigUtil.getValueIsCancelableRating()
        if (!isReviewInApp){
            SharePreferenceAdmob.setDisableOpenAds(context, true)
        }
        RateUtils.showReviewApp(isReviewInApp, isReviewInAppCall, isCancelableReviewInApp, context, context as Activity)
    }
}
