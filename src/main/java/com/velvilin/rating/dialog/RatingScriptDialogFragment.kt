/*
 * Shows a five-star rating dialog and sends the user on according to the chosen score. Star taps
 * go through onClick to onClickStar, which keeps ratedLevel and redraws the stars, the face, the
 * text and the rate button. The rate button calls reviewApp, which reports the score to the
 * listener, logs an analytics event, and then requests an in-app review, opens the store listing
 * or writes a feedback email. A saved "rated" flag written there makes show() skip the dialog
 * later. addRatingScriptListener must be called before show, cancel or rate, because the listener
 * is dereferenced with !!.
 */
package com.velvilin.rating.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.velvilin.rating.R
import com.velvilin.rating.RatingScriptListener
import com.velvilin.rating.SharePreferenceUtils
import com.velvilin.rating.databinding.DialogRatingScriptSmileBinding
import com.velvilin.rating.event.FirebaseAnalyticsUtil
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.ArrayList

class RatingScriptDialogFragment(
    private val context: Context,
    private val appName: String,
    private val isReviewInApp: Boolean,
    private val isCancelableRating: Boolean
) :
    BaseDialog<DialogRatingScriptSmileBinding>(context),
    View.OnClickListener {
    private var ratingListener: RatingScriptListener? = null
    /**
     * Star views in display order, so index i is the star worth i + 1; onClickStar colours indexes
     * below the new level.
     */
    private var rateListView: MutableList<ImageView>? = null
    /**
     * Current score from 0 to 5, where 0 means no star is selected and the rate button is
     * disabled.
     */
    private var ratedLevel = 0

    override fun createBinding(): DialogRatingScriptSmileBinding {
        // Decides whether back presses and outside touches can close the dialog before the content
        // is inflated.
        setCancelable(isCancelableRating)
        return DialogRatingScriptSmileBinding.inflate(layoutInflater)
    }

    override fun initViews() {

        // The order of adds must match the star values in onClick, because onClickStar colours by
        // list position.
        rateListView = ArrayList()
        rateListView!!.add(binding.imgStarOne)
        rateListView?.add(binding.imgStarTwo)
        rateListView?.add(binding.imgStarThree)
        rateListView?.add(binding.imgStarFour)
        rateListView?.add(binding.imgStarFive)

        binding.imgStarOne.setOnClickListener(this)
        binding.imgStarTwo.setOnClickListener(this)
        binding.imgStarThree.setOnClickListener(this)
        binding.imgStarFour.setOnClickListener(this)
        binding.imgStarFive.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.btnRate.setOnClickListener(this)
    }

    /**
     * Stars map to values 1 to 5. Cancel closes the dialog and reports onExit, and rate hands off
     * to reviewApp.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgStarOne -> onClickStar(1)
            R.id.imgStarTwo -> onClickStar(2)
            R.id.imgStarThree -> onClickStar(3)
            R.id.imgStarFour -> onClickStar(4)
            R.id.imgStarFive -> onClickStar(5)
            R.id.btnCancel -> {
                dismiss()
                ratingListener!!.onExit()
            }

            R.id.btnRate -> {
                reviewApp()
            }

            else -> {}
        }
    }

    private fun onClickStar(rateValue: Int) {
        var mRateValue = rateValue
        // Tapping the currently selected star lowers the rating by one
        if (ratedLevel == mRateValue && mRateValue > 0) mRateValue--

        for (i in rateListView!!.indices) if (i <= mRateValue - 1) rateListView!![i].setImageResource(
            R.drawable.ic_star_blue
        ) else rateListView!![i].setImageResource(R.drawable.ic_star_unselect)

        // Example: ratedLevel is 3 and star 3 is tapped, so the value drops to 2, indexes 0 and 1
        // turn blue, and indexes 2 to 4 show unselected.
        this.ratedLevel = mRateValue
        when (ratedLevel) {
            0 -> binding.imgEmotion.setImageResource(R.drawable.ic_smile0)
            1 -> binding.imgEmotion.setImageResource(R.drawable.ic_smile1)
            2 -> binding.imgEmotion.setImageResource(R.drawable.ic_smile2)
            3 -> binding.imgEmotion.setImageResource(R.drawable.ic_smile3)
            4 -> binding.imgEmotion.setImageResource(R.drawable.ic_smile4)
            5 -> binding.imgEmotion.setImageResource(R.drawable.ic_smile5)
            else -> {}
        }

        // Level 0 hides the title and disables the rate button, 1 to 3 ask for feedback, and 4 or
        // 5 show thanks; button alpha mirrors its enabled state.
        when (this.ratedLevel) {
            0 -> {
                binding.txtTitle.visibility = View.GONE
                binding.txtMessage.text = context.getString(R.string.rating_invitation)
                binding.btnRate.isEnabled = false
                binding.btnRate.alpha = 0.2f
            }

            1, 2, 3 -> {
                binding.txtTitle.visibility = View.VISIBLE
                binding.txtTitle.text = context.getString(R.string.oh_no)
                binding.txtMessage.text =
                    context.getString(R.string.please_feedback)
                binding.btnRate.isEnabled = true
                binding.btnRate.alpha = 1f
            }

            4, 5 -> {
                binding.txtTitle.visibility = View.VISIBLE
                binding.txtTitle.text = context.getString(R.string.we_like_you_too)
                binding.txtMessage.text =
                    context.getString(R.string.rate_thanks_feedback)
                binding.btnRate.isEnabled = true
                binding.btnRate.alpha = 1f
            }

            else -> {}
        }
    }


    fun addRatingScriptListener(ratingScriptListener: RatingScriptListener?) {
        this.ratingListener = ratingScriptListener
    }

    private fun reviewApp() {
        // The guard repeats the button's disabled state at level 0, so nothing is reported or
        // saved without a score.
        if (this.ratedLevel > 0) {
            dismiss()
            // The listener hears the score after the dialog is dismissed, before any store or
            // email screen opens.
            ratingListener!!.onResultRated(this.ratedLevel)

            // The level is inserted into the event-name format string, so a score of 4 yields that
            // string with 4 filled in.
            val eventRate = String.format(
                this.getContext()
                    .getString(R.string.rate_start_event),
                this.ratedLevel.toString()
            )
            FirebaseAnalyticsUtil.logClickAdsEvent(context, eventRate)

            when (ratedLevel) {
                // High scores go to review: with in-app review on, only the ReviewInfo request is
                // made here and the finished task goes to the listener's onComplete; otherwise the
                // store page opens.
                5, 4 -> if (isReviewInApp) {
                    val manager: ReviewManager = ReviewManagerFactory.create(context)
                    val request: Task<ReviewInfo> = manager.requestReviewFlow()
                    request.addOnCompleteListener { task ->
                        dismiss()
                        ratingListener!!.onComplete(task)
                    }
                } else navigateToWebViewPageReviewApps()

                // Low scores open a feedback email instead of the store.
                1, 2, 3 -> startEmailApp(context)
                else -> {}
            }
            // Saved right after the branch starts, without waiting for the review request to
            // finish, so show() will skip this dialog from then on.
            SharePreferenceUtils.setCompleteRated(context, true)
        }
    }

    /* Opens the app's Google Play listing, falling back to the web page */
    private fun navigateToWebViewPageReviewApps() {
        try {
            // The market scheme needs a store app to handle it; if none does, startActivity throws
            // and the browser URL is used instead.
            val uri = Uri.parse("market://details?id=" + context.applicationContext.packageName)
            val gotoMarket = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(gotoMarket)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            val uri = Uri.parse(
                "https://play.google.com/store/apps/details?id=" + context.applicationContext.packageName
            )
            val gotoMarket = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(gotoMarket)

        }
    }

    private fun appInstalledOrNot(context: Context, package_name: String?): Boolean {
        var appExist = false
        try {
            // Succeeds only when the package is known to the package manager;
            // NameNotFoundException leaves the result false.
            context.packageManager.getPackageInfo(
                package_name!!,
                PackageManager.GET_META_DATA
            )
            appExist = true
        } catch (_: PackageManager.NameNotFoundException) {
        }
        return appExist
    }

    private fun startEmailApp(context: Context) {
        val GmailPackageName = this.getContext().getString(R.string.gmail_package)

        val intent = Intent(Intent.ACTION_SEND)

        val subjectMail = String.format(
            this.getContext().getString(R.string.subject_mail_fixback_rate),
            appName
        )
        val bodyMail = String.format(
            this.getContext().getString(R.string.content_mail_fixback_rate),
            appName,
            ratedLevel.toString()
        )
        intent.putExtra(
            Intent.EXTRA_EMAIL, arrayOf(
                this.getContext().getString(R.string.mail_fixback_rated)
            )
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectMail)
        intent.putExtra(Intent.EXTRA_TEXT, bodyMail)
        // The rfc822 type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822")

        val completeInstall: Boolean = appInstalledOrNot(context, GmailPackageName)
        // If the configured mail app is present, the intent targets it directly; otherwise a
        // chooser opens, and a missing handler is only logged.
        if (completeInstall) {
            intent.setPackage(GmailPackageName)
            context.startActivity(intent)
        } else {
            try {
                context.startActivity(Intent.createChooser(intent, null))
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }
    }

     override fun show() {
         val isCompleteRate = SharePreferenceUtils.getCompleteRated(context)
         val isCompleteRateOtherApp = SharePreferenceUtils.getCompleteRated2(context)
         // If either saved flag is set, the dialog is not shown and the listener gets onExit, as
         // if the user had cancelled.
         if (isCompleteRate || isCompleteRateOtherApp) {
             ratingListener!!.onExit()
         } else {
             super.show()
         }
    }
}
