package com.elvovia.homework.purchase

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.elvovia.homework.CompletionsStandIn
import com.elvovia.homework.MainActivity
import com.elvovia.homework.utils.SharePreferenceAppUtils
import com.google.android.gms.ads.AdView
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The purchase page, the daily free quota that leads to it, and premium once the store is paid. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    init {
        CompletionsStandIn.baseUrl
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        BillingClient.testPurchases.clear()
        stopKoin()
    }

    private fun shown(text: String) =
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, timeout: Long = 15_000) = rule.waitUntil(timeout) { shown(text) }

    /** Taps the highest clickable node at or below [top] (the app bar button, tiles and close icon carry no text). */
    private fun tapClickableFrom(top: Float) {
        val node = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top >= top && it.boundsInRoot.height > 0 }
            .minWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
        rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()
    }

    private fun learnTop(): Float {
        waitFor("Learn")
        return rule.onNodeWithText("Learn").fetchSemanticsNode().boundsInRoot.top
    }

    /** The premium button is the only clickable in the Topics page's app bar, above the first topic. */
    private fun openPurchasePageFromAppBar() {
        learnTop()
        tapClickableFrom(0f)
        waitFor("Restore purchase")
    }

    /** The "Ask" tile is the first tile of the first topic. */
    private fun openAsk() {
        tapClickableFrom(learnTop())
        waitFor("Question:")
    }

    private fun post(text: String) {
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(text)
        rule.onNodeWithText("Post").performClick()
    }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    private fun adViews(view: View = rule.activity.window.decorView): Int =
        (if (view is AdView) 1 else 0) + ((view as? ViewGroup)?.children?.sumOf { adViews(it) } ?: 0)

    private fun day(offset: Int): String = SimpleDateFormat("yyyy/MM/dd")
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time)

    @Test
    fun premiumButtonShowsPlansAndSelectionFollowsTap() {
        openPurchasePageFromAppBar()
        waitFor("Yearly")
        val lefts = listOf("Yearly", "Weekly", "Monthly")
            .map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.left }
        assertEquals(lefts.sorted(), lefts)
        // The first plan (yearly, with a trial) is selected; the store text has the plans' prices.
        rule.onNodeWithText("Start free Trial").assertExists()
        rule.onNodeWithText("Try 3 days free, then \$39.99/Year").assertExists()
        listOf(
            "Yearly trial package - start 3 days free trial then \$39.99 per year",
            "Monthly package - \$7.99 per month", "Weekly package - \$2.99 per week"
        ).forEach { assertTrue(it, shown(it)) }

        rule.onNodeWithText("Monthly").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Subscription").assertExists()
        rule.onNodeWithText("Enjoy the benefits.").assertExists()
        rule.onNodeWithText("Auto-renew monthly. Cancel anytime").assertExists()
    }

    @Test
    fun subscribeWithUnpaidStoreLeavesUserNonPremium() {
        openPurchasePageFromAppBar()
        waitFor("Start free Trial")
        rule.onNodeWithText("Start free Trial").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Restore purchase").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Restore purchase").assertExists()

        tapClickableFrom(0f) // the close icon
        openAsk()
        waitFor("You have 3 free")
    }

    @Test
    fun quotaOpensPurchasePageAfterThreeUses() {
        repeat(3) { used ->
            openAsk()
            waitFor("You have ${3 - used} free")
            post("question $used")
            waitFor("You have ${2 - used} free")
            back()
        }
        openAsk()
        waitFor("You have 0 free")
        post("one more")
        waitFor("Restore purchase")
    }

    @Test
    fun newDayResetsTheCount() {
        val context = rule.activity
        openAsk()
        waitFor("You have 3 free")
        post("question")
        waitFor("You have 2 free")
        // The count is stamped with its day; otherwise a later day could not tell it is new.
        assertEquals(day(0), SharePreferenceAppUtils.getDateInString(context))

        SharePreferenceAppUtils.setDateInString(context, day(-1))
        back()
        openAsk()
        waitFor("You have 3 free")
        assertEquals(0, SharePreferenceAppUtils.getCountHomeworkAI(context))
        assertEquals(day(0), SharePreferenceAppUtils.getDateInString(context))
    }

    @Test
    fun acknowledgedPurchaseMakesUserPremium() {
        learnTop()
        rule.waitUntil(10_000) { adViews() == 1 }
        openPurchasePageFromAppBar()

        BillingClient.testPurchases.add(
            Purchase("""{"purchaseToken":"token-1","purchaseState":0,"acknowledged":true}""", "")
        )
        rule.onNodeWithText("Restore purchase").performClick()
        // The page closes itself once the purchase is acknowledged.
        waitFor("Learn")
        rule.waitForIdle()
        assertEquals(0, adViews())
        openAsk()
        assertFalse(shown("You have"))
    }
}
