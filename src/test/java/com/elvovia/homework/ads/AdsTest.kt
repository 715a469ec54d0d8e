/*
 * Checks interstitial counting on tile taps and bottom-bar taps, the interval that gates ads once
 * the tile cap is reached, and which pages carry the banner. Counters are read straight from the
 * SharedPreferences file named by the application id, so each assertion reflects what the app
 * stored after a tap. The cap test writes its counters with commit() before tapping, so the app
 * reads them on that tap.
 */
package com.elvovia.homework.ads

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elvovia.homework.AppTest
import com.elvovia.homework.back
import com.elvovia.homework.banners
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.openTile
import com.elvovia.homework.postQuestion
import com.elvovia.homework.waitForText
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.SharePreferenceAppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Interstitial rules on tile and bottom-bar taps, and where the banner shows. */
@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTest() {
    private val adPrefs get() = rule.activity.getSharedPreferences(MyConstants().applicationId, Context.MODE_PRIVATE)
    /**
     * The number of tile-tap interstitials recorded so far, 0 when nothing is stored yet.
     */
    private fun clickCount() = adPrefs.getLong(MyConstants().countShowAdsIntersClick, 0)



    @Test
    fun everySecondTapShowsAnAdAndEveryTapReachesItsPage() {
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        // The first tile tap shows no ad, so the counter is still 0.
        assertEquals(0, clickCount())
        rule.back()
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        // The second tap raises the counter to 1, which fits an ad on every second tap.
        assertEquals(1, clickCount())
        val shownAt = adPrefs.getLong(MyConstants().lastAdIntersClickTime, 0)
        // The last-ad time must have been stamped within the last ten seconds, and the home tap
        // counter must read 3 after these two taps.
        assertTrue(System.currentTimeMillis() - shownAt in 0..10_000)
        assertEquals(3, SharePreferenceAppUtils.getAdsClickTimeHome(rule.activity))
        rule.back()

        // Bottom-bar taps keep their own budget.
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("Delete Data")
        rule.onNodeWithText("Topics").performClick()
        rule.waitForText("Learn")
        // The bottom-bar round trip records one ad in countShowAds while the tile counter stays at
        // 1, so the two budgets are counted apart.
        assertEquals(1, adPrefs.getLong(MyConstants().countShowAds, 0))
        assertEquals(1, clickCount())
    }

    @Test
    fun pastTheCapAdsWaitForTheInterval() {
        val now = System.currentTimeMillis()
        // An even tap count, and the cap of max_ads_inters_click_count (5) already reached.
        fun store(lastAd: Long) {
            // An even tap count means parity alone would allow an ad on this tap, so only the cap
            // and the interval decide.
            SharePreferenceAppUtils.setAdsClickTimeHome(rule.activity, 2)
            adPrefs.edit().putLong(MyConstants().countShowAdsIntersClick, 5)
                .putLong(MyConstants().lastAdIntersClickTime, lastAd).commit()
        }
        // With the last ad 30 seconds ago the counter stays at 5, so no ad was shown. At 61
        // seconds it restarts at 1, so the wait lies between those two values.
        store(now - 30_000)
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        assertEquals(5, clickCount())
        rule.back()
        store(now - 61_000)
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        assertEquals(1, clickCount())
    }

    @Test
    fun bannerShowsOnTopicsButNotInAChatOrOnThePurchasePage() {
        rule.waitForText("Learn")
        rule.waitUntil(10_000) { rule.banners().isNotEmpty() }
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        assertTrue(rule.banners().isNotEmpty())
        rule.postQuestion("What is 2 + 3?")
        rule.waitForIdle()
        // Once a question is posted, the chat page carries no banner.
        assertTrue(rule.banners().isEmpty())
        rule.back()
        rule.waitUntil(10_000) { rule.banners().isNotEmpty() }
        // The premium button is the clickable without a Role whose parent is not scrollable; index
        // 0 takes the first such node.
        val premium = hasClickAction() and hasParent(hasScrollAction()).not() and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Role)
        rule.onAllNodes(premium)[0].performClick()
        rule.waitForText("Restore purchase")
        assertTrue(rule.banners().isEmpty())
    }
}
