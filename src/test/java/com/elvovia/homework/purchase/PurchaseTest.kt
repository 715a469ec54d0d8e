/*
 * Covers the purchase page reached from the Topics app bar, the daily free quota that sends the
 * user there, and premium once BillingClient reports a purchase. Controls without text are found
 * by position: tapClickableFrom taps the top-left clickable at or below a y offset. Purchases are
 * injected through BillingClient.testPurchases, which tearDown empties so none carries into the
 * next test. Dates use the same yyyy/MM/dd form the app stores.
 */
package com.elvovia.homework.purchase

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.elvovia.homework.AppTest
import com.elvovia.homework.back
import com.elvovia.homework.banners
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.openTile
import com.elvovia.homework.typeAndPress
import com.elvovia.homework.waitForText
import com.elvovia.homework.utils.SharePreferenceAppUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The purchase page, the daily free quota that leads to it, and premium once the store is paid. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest : AppTest() {
    @After
    fun tearDown() {
        BillingClient.testPurchases.clear()
    }

    /** Taps the highest clickable node at or below [top] (the app bar button, tiles and close icon carry no text). */
    private fun tapClickableFrom(top: Float) {
        // Zero-height nodes are dropped, and ties on top go to the leftmost. minWith throws if no
        // clickable remains.
        val node = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top >= top && it.boundsInRoot.height > 0 }
            .minWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
        // The node has no text, so it is found again by its semantics id.
        rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()
    }

    private fun learnTop(): Float {
        rule.waitForText("Learn")
        // openPurchasePageFromAppBar ignores the value and uses the call only to wait for the
        // Topics page.
        return rule.onNodeWithText("Learn").fetchSemanticsNode().boundsInRoot.top
    }

    /** The premium button is the only clickable in the Topics page's app bar, above the first topic. */
    private fun openPurchasePageFromAppBar() {
        learnTop()
        // Starting from y = 0, the first clickable is the app-bar button above the first topic.
        tapClickableFrom(0f)
        rule.waitForText("Restore purchase")
    }


    /**
     * Offset 0 gives today and -1 yesterday, in the default time zone.
     */
    private fun day(offset: Int): String = SimpleDateFormat("yyyy/MM/dd")
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time)

    @Test
    fun premiumButtonShowsPlansAndSelectionFollowsTap() {
        openPurchasePageFromAppBar()
        rule.waitForText("Yearly")
        val lefts = listOf("Yearly", "Weekly", "Monthly")
            .map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.left }
        // Ascending left edges mean the plans sit as Yearly, Weekly, Monthly from left to right.
        assertEquals(lefts.sorted(), lefts)
        // The first plan (yearly, with a trial) is selected; the store text has the plans' prices.
        rule.onNodeWithText("Start free Trial").assertExists()
        rule.onNodeWithText("Try 3 days free, then \$39.99/Year").assertExists()
        listOf(
            "Yearly trial package - start 3 days free trial then \$39.99 per year",
            "Monthly package - \$7.99 per month", "Weekly package - \$2.99 per week"
        ).forEach { rule.onNodeWithText(it, substring = true).assertExists() }

        // Choosing Monthly swaps the trial texts for the subscription button and monthly captions.
        rule.onNodeWithText("Monthly").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Subscription").assertExists()
        rule.onNodeWithText("Enjoy the benefits.").assertExists()
        rule.onNodeWithText("Auto-renew monthly. Cancel anytime").assertExists()
    }

    @Test
    fun subscribeWithUnpaidStoreLeavesUserNonPremium() {
        openPurchasePageFromAppBar()
        rule.waitForText("Start free Trial")
        // With no purchase in testPurchases, neither subscribing nor restoring closes the page.
        rule.onNodeWithText("Start free Trial").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Restore purchase").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Restore purchase").assertExists()

        // After closing, the tile still shows three free uses, so the user did not become premium.
        tapClickableFrom(0f) // the close icon
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        rule.waitForText("You have 3 free")
    }

    @Test
    fun quotaOpensPurchasePageAfterThreeUses() {
        // Each pass uses one question: used = 0 shows 3 then 2, up to used = 2 showing 1 then 0;
        // the fourth post opens the purchase page.
        repeat(3) { used ->
            rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
            rule.waitForText("You have ${3 - used} free")
            rule.typeAndPress("question $used")
            rule.waitForText("You have ${2 - used} free")
            rule.back()
        }
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        rule.waitForText("You have 0 free")
        rule.typeAndPress("one more")
        rule.waitForText("Restore purchase")
    }

    @Test
    fun newDayResetsTheCount() {
        val context = rule.activity
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        rule.waitForText("You have 3 free")
        rule.typeAndPress("question")
        rule.waitForText("You have 2 free")
        // The count is stamped with its day; otherwise a later day could not tell it is new.
        assertEquals(day(0), SharePreferenceAppUtils.getDateInString(context))

        // Backdating the stamp to yesterday makes the next open reset the count to 0 and stamp
        // today again.
        SharePreferenceAppUtils.setDateInString(context, day(-1))
        rule.back()
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        rule.waitForText("You have 3 free")
        assertEquals(0, SharePreferenceAppUtils.getCountHomeworkAI(context))
        assertEquals(day(0), SharePreferenceAppUtils.getDateInString(context))
    }

    @Test
    fun acknowledgedPurchaseMakesUserPremium() {
        learnTop()
        // Exactly one banner shows before the purchase, and none after it.
        rule.waitUntil(10_000) { rule.banners().size == 1 }
        openPurchasePageFromAppBar()

        BillingClient.testPurchases.add(
            Purchase("""{"purchaseToken":"token-1","purchaseState":0,"acknowledged":true}""", "")
        )
        rule.onNodeWithText("Restore purchase").performClick()
        // The page closes itself once the purchase is acknowledged.
        rule.waitForText("Learn")
        rule.waitForIdle()
        assertEquals(0, rule.banners().size)
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        // Premium users see no quota text on the page.
        rule.onNodeWithText("You have", substring = true).assertDoesNotExist()
    }
}
