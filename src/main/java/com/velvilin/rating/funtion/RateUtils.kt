package com.velvilin.rating.funtion

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.velvilin.rating.RatingScriptListener
import com.velvilin.rating.SharePreferenceUtils
import com.velvilin.rating.dialog.RatingScriptDialogFragment

/**
 * Entry point of the rating library: asks the user for a review, either through the rating dialog
 * or straight through the Play in-app review.
 */
object RateUtils {

    private const val TAG = "RateUtils"

    /**
     * With [isRating] the rating dialog (RatingScriptDialogFragment) shows, unless the user has
     * already rated (the dialog checks SharePreferenceUtils' flags itself); stars 4-5 then go to
     * the in-app review when [isReviewInApp] is set, or to the store page, and 1-3 to feedback
     * mail. Without [isRating] but with [isReviewInApp], the in-app review flow starts directly
     * (not after the user has rated). [isCancelable] lets back and outside taps close the dialog.
     * Runs on the UI thread of [activity]; nothing shows once the activity is finishing.
     */
    fun showReviewApp(
        isReviewInApp: Boolean,
        isRating: Boolean,
        isCancelable: Boolean,
        context: Context,
        activity: Activity
    ) {
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            if (isRating) {
                showRatingDialog(isReviewInApp, isCancelable, context, activity)
            } else if (isReviewInApp && !isRated(context)) {
                launchInAppReview(activity)
            }
        }
    }

    private fun isRated(context: Context): Boolean {
        return SharePreferenceUtils.getCompleteRated(context) || SharePreferenceUtils.getCompleteRated2(context)
    }

    private fun showRatingDialog(isReviewInApp: Boolean, isCancelable: Boolean, context: Context, activity: Activity) {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val dialog = RatingScriptDialogFragment(activity, appName, isReviewInApp, isCancelable)
        // The dialog dereferences its listener with !!, in show() already.
        dialog.addRatingScriptListener(object : RatingScriptListener {
            override fun onComplete(task: Task<ReviewInfo>) {
                // The dialog has requested the review info (stars 4-5 with in-app review on).
                if (task.isSuccessful) {
                    ReviewManagerFactory.create(activity).launchReviewFlow(activity, task.result)
                } else {
                    Log.w(TAG, "In-app review unavailable, opening the store page", task.exception)
                    openStorePage(activity)
                }
            }

            override fun onExit() {
                Log.d(TAG, "Rating dialog closed without a rating")
            }

            override fun onResultRated(stars: Int) {
                Log.d(TAG, "Rated $stars stars")
            }
        })
        dialog.show()
    }

    private fun launchInAppReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    manager.launchReviewFlow(activity, task.result)
                }
            } else {
                Log.w(TAG, "In-app review unavailable", task.exception)
            }
        }
    }

    /* The app's store listing, or its web page when no store app is installed */
    private fun openStorePage(activity: Activity) {
        val packageName = activity.applicationContext.packageName
        // Leaving for the store must not bring an app-open ad on return.
        SharePreferenceAdmob.setDisableOpenAds(activity, true)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            } catch (ex: ActivityNotFoundException) {
                Log.w(TAG, "No app can open the store page", ex)
            }
        }
    }
}
