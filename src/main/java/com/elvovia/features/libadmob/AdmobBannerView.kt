package com.elvovia.features.libadmob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdSize

/**
 * Works out the banner size for an AdView: an anchored adaptive banner as wide as the activity's
 * display, in dp.
 */
class AdmobBannerView(private val context: Context) {

    fun getAdSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        val adWidth = (metrics.widthPixels / metrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }
}
