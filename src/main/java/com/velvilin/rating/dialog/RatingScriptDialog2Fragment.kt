/*
 * Runs a one-time five-star rating prompt. Star taps set a level, and that level drives the star
 * images, the emotion picture, the texts and whether the rate button is enabled. The rate button
 * reports the level to the registered RatingScriptListener, logs an analytics event and, for 4 or
 * 5 stars, opens the app's store page. show reads a stored completion flag and then sets it, so
 * the dialog appears only while that flag is still false; otherwise the listener's onExit runs at
 * once. A listener must be added through addRatingScriptListener before show, cancel or rate,
 * since each of these dereferences it with !!.
 */
package com.velvilin.rating.dialog

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.velvilin.rating.R
import com.velvilin.rating.RatingScriptListener
import com.velvilin.rating.SharePreferenceUtils
import com.velvilin.rating.databinding.DialogRatingScriptBinding
import com.velvilin.rating.event.FirebaseAnalyticsUtil

class RatingScriptDialog2Fragment(
    private val context: Context,
    private val appName: String
) : BaseDialog<DialogRatingScriptBinding>(context), View.OnClickListener {

    /**
     * Current star count, from 0 to 5. A value of 0 means no rating and keeps the rate button
     * disabled.
     */
    private var ratedLevel = 0
    /**
     * Holds the star views in order one to five, so list position i stands for star i + 1.
     */
    private var rateListView: MutableList<ImageView>? = null

    private var ratingListener: RatingScriptListener? = null

    override fun createBinding(): DialogRatingScriptBinding {
        setCancelable(true)
        return DialogRatingScriptBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // The order of adding matters, because onClickStar colours stars by their list position.
        rateListView = ArrayList()
        rateListView?.add(binding.imgStarOne)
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
            R.id.btnRate -> reviewApp()
        }

    }

    /**
     * Tapping the star equal to the current level lowers the level by one, which lets a single
     * star be cleared. At level 3, tapping star three gives 2, so the first two stars turn blue
     * and the rest turn grey. At level 1, tapping star one gives 0 and disables the rate button.
     */
    private fun onClickStar(index: Int) {
        var index = index
        if (ratedLevel == index) {
            if (index > 0) {
                index -= 1
            }
        }

        for (i in rateListView!!.indices) {
            // Position i is lit when i < index, so exactly index stars are blue.
            if (i <= index - 1) {
                rateListView!![i].setImageResource(R.drawable.ic_star_blue)
            } else {
                rateListView!![i].setImageResource(R.drawable.ic_star_unselect)
            }
        }
        ratedLevel = index
        when (index) {
            0 -> binding.imgEmotion.setImageResource(R.drawable.ic_emotion_level_zero)
            1 -> binding.imgEmotion.setImageResource(R.drawable.ic_emotion_level_one)
            2 -> binding.imgEmotion.setImageResource(R.drawable.ic_emotion_level_two)
            3 -> binding.imgEmotion.setImageResource(R.drawable.ic_emotion_level_three)
            4 -> binding.imgEmotion.setImageResource(R.drawable.ic_emotion_level_four)
            5 -> binding.imgEmotion.setImageResource(R.drawable.ic_emotion_level_five)
        }
        // Levels 1 to 3 and levels 4 to 5 both enable the button, but they show different title
        // and message texts.
        when (ratedLevel) {
            1, 2, 3 -> {
                binding.txtTitle.visibility = View.VISIBLE
                binding.txtTitle.text = context.getString(R.string.oh_no)
                binding.txtMessage.text = context.getString(R.string.please_feedback)
                binding.btnRate.isEnabled = true
                binding.btnRate.alpha = 1.0f
            }

            4, 5 -> {
                binding.txtTitle.visibility = View.VISIBLE
                binding.txtTitle.text = context.getString(R.string.we_like_you_too)
                binding.txtMessage.text = context.getString(R.string.rate_thanks_feedback)
                binding.btnRate.isEnabled = true
                binding.btnRate.alpha = 1.0f
            }

            0 -> {
                binding.txtTitle.visibility = View.VISIBLE
                binding.txtTitle.text = context.getString(R.string.rating_experience)
                binding.txtMessage.text = context.getString(R.string.rating_invitation2)
                binding.btnRate.isEnabled = false
                binding.btnRate.alpha = 0.2f
            }
        }
    }

    fun addRatingScriptListener(ratingScriptListener: RatingScriptListener?) {
        this.ratingListener = ratingScriptListener
    }

    /**
     * When no star is chosen, only the ad flag is set. Otherwise the dialog closes before the
     * listener receives the level, and the completion flag is stored last.
     */
    private fun reviewApp() {
        SharePreferenceAdmob.setDisableOpenAds(context, true)
        if (ratedLevel > 0) {
            dismiss()
            ratingListener!!.onResultRated(ratedLevel)
            var eventTag = getContext().getString(R.string.rate_start_event)
            // The level, as text, fills the format slot of the event string, so level 4 produces a
            // tag carrying "4".
            eventTag = String.format(eventTag, ratedLevel.toString())
            FirebaseAnalyticsUtil.logClickAdsEvent(context, eventTag)
            if (ratedLevel == 5 || ratedLevel == 4) {
                navigateToWebViewPageReviewApps()
            }
            SharePreferenceUtils.setCompleteRated2(context, true)
        }
    }


    private fun navigateToWebViewPageReviewApps() {
        SharePreferenceAdmob.setDisableOpenAds(context, true)
        // Tries the store app's market URI first and falls back to the web store page only when no
        // activity handles that URI.
        try {
            val market = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.applicationContext.packageName)
            )
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.applicationContext.packageName)
            )
            context.startActivity(browserIntent)
        }
    }

    /**
     * Returns true when the package manager finds the package and false when it throws
     * NameNotFoundException.
     */
    private fun appInstalledOrNot(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        var appInstalled = false
        appInstalled = try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        return appInstalled
    }

    /**
     * Builds an email with the app name in the subject and the app name and current level in the
     * body. The email targets the package named by gmail_package directly when that package is
     * installed. Otherwise it goes through a chooser, and a missing handler there is only logged.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun startEmailApp(context: Context) {
        val gmail = getContext().getString(R.string.gmail_package)
        val sendIntent = Intent(Intent.ACTION_SEND)

        var subject = getContext().getString(R.string.subject_mail_fixback_rate)
        subject = String.format(subject, appName)

        var msg = getContext().getString(R.string.content_mail_fixback_rate)
        msg = String.format(msg, appName, ratedLevel.toString())

        // put recipient email address here
        sendIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(getContext().getString(R.string.mail_fixback_rated))
        )
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg)

        sendIntent.type = "message/rfc822"
        if (appInstalledOrNot(context, gmail)) {
            sendIntent.setPackage(gmail)
            context.startActivity(sendIntent)
        } else {
            try {
                context.startActivity(Intent.createChooser(sendIntent, null))
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * The flag is written as true before the check, so even the first call marks the prompt as
     * done, and every later call goes straight to onExit.
     */
    override fun show() {
        val isShowed = SharePreferenceUtils.getCompleteRated2(context)
        SharePreferenceUtils.setCompleteRated2(context, true)
        if (!isShowed) {
            super@RatingScriptDialog2Fragment.show()
        } else {
            ratingListener!!.onExit()
        }
    }
}
