/*
 * Checks the rating dialog that opens after a follow-up in a chat: how its five stars light up,
 * what a rating starts, and that it does not come back. ratingDialogAfterFollowUp drives a chat
 * until the dialog shows and expects only one such dialog. rate checks the star drawables, presses
 * the rate button and expects the dialog to close.
 */
package com.elvovia.homework.rating

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.elvovia.homework.AppTest
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.openTile
import com.elvovia.homework.postQuestion
import com.elvovia.homework.ratingDialogs
import com.elvovia.homework.sendFollowUp
import com.velvilin.rating.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rating prompt after a follow-up Send, and where its star choices lead. */
@RunWith(RobolectricTestRunner::class)
class RatingTest : AppTest() {
    /**
     * Ordered one to five, so the index count - 1 is the tapped star.
     */
    private val stars = listOf(R.id.imgStarOne, R.id.imgStarTwo, R.id.imgStarThree, R.id.imgStarFour, R.id.imgStarFive)

    private fun ratingDialogAfterFollowUp(): Dialog {
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        rule.postQuestion("What is 2 + 3?")
        rule.sendFollowUp("And 4 + 5?")
        rule.waitUntil(10_000) { ratingDialogs().any { it.isShowing } }
        // single() fails if more than one rating dialog was shown.
        return ratingDialogs().single()
    }

    /** Taps star [count]: the stars up to it light up and the rate button enables; then rates. */
    private fun rate(dialog: Dialog, count: Int) {
        val rate = dialog.findViewById<View>(R.id.btnRate)!!
        // The rate button stays disabled until a star is chosen.
        assertFalse(rate.isEnabled)
        dialog.findViewById<View>(stars[count - 1])!!.performClick()
        stars.forEachIndexed { i, id ->
            val lit = if (i < count) R.drawable.ic_star_blue else R.drawable.ic_star_unselect
            assertEquals(lit, shadowOf(dialog.findViewById<ImageView>(id)!!.drawable).createdFromResId)
        }
        assertTrue(rate.isEnabled)
        rate.performClick()
        // Idling runs the dismissal and any started activity before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun fiveStarsWithoutPlayReviewOpenTheStorePage() {
        rate(ratingDialogAfterFollowUp(), 5)
        val shadowActivity = shadowOf(rule.activity)
        // The store page is an ACTION_VIEW intent carrying the app's own package name.
        rule.waitUntil(10_000) { shadowActivity.peekNextStartedActivity() != null }
        val store = shadowActivity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${rule.activity.packageName}", store.dataString)
    }

    @Test
    fun followUpAfterTheActivityIsRecreatedAsksOnTheNewActivity() {
        rule.openTile(TopicEnum.Code, SubTopicEnum.ExplainCode)
        rule.postQuestion("print(2 + 3)")
        // Recreating the activity between the question and the follow-up must still raise the
        // dialog on the new activity.
        rule.activityRule.scenario.recreate()
        rule.sendFollowUp("And 4 + 5?")
        rule.waitUntil(10_000) { ratingDialogs().any { it.isShowing } }
    }

    @Test
    fun twoStarsSendFeedbackMailAndTheDialogDoesNotAskAgain() {
        val dialog = ratingDialogAfterFollowUp()
        rate(dialog, 2)
        // A low rating starts a chooser wrapping a mail ACTION_SEND of type message/rfc822 to one
        // fixed recipient.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertArrayEquals(arrayOf("contact@appdev.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        rule.sendFollowUp("And 6 + 7?")
        rule.waitForIdle()
        // The list still holds only the first dialog, so the later follow-up raised no new one.
        assertEquals(listOf(dialog), ratingDialogs())
    }
}
