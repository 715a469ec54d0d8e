/*
 * Drives the settings screen through the Compose test rule from AppTest and judges each row by the
 * intent Robolectric records as the next started activity. The @Before step waits for the home
 * screen, opens Settings and waits for its list, so every test starts there. tap clears the
 * open-ads flag, clicks, asserts the flag came back set, and pops the recorded intent; assertView
 * then checks that it is a VIEW intent with the expected URI. Tests that call
 * checkActivities(true) make intents with no matching activity fail to start, which is how the web
 * fallback and the no-mail-app toast are reached.
 */
package com.elvovia.homework.setting

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elvovia.homework.AppTest
import com.elvovia.homework.MainActivity
import com.elvovia.homework.data_local.MyDatabase
import com.elvovia.homework.data_local.models.HistoryModel
import com.elvovia.homework.network.models.ChatModel
import com.elvovia.homework.utils.MyConstants
import com.velvilin.features.libadmob.SharePreferenceAdmob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Settings: each row hands its intent to another app (or empties history), from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingTest : AppTest() {
    private val constants = MyConstants()
    /**
     * Web prefix of the store pages; the fallback test and the share text expect links under it.
     */
    private val store = "https://play.google.com/store/apps/"

    @Before
    fun openSettings() {
        // Learn shows once the home screen is composed, so the Settings click below lands on a
        // composed screen; each wait fails the test after ten seconds.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Learn")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Settings").performClick()
        // Delete Data is a settings row, so its presence shows the settings list is on screen.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Delete Data")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Taps a row; checks it set the open-ads flag and returns the intent that left (null if none). */
    private fun tap(row: String): Intent? {
        // Clearing the flag first is what lets the assert below prove this click set it; a true
        // left by an earlier tap would otherwise pass unseen.
        SharePreferenceAdmob.setDisableOpenAds(rule.activity, false)
        rule.onNodeWithText(row).performClick()
        rule.waitForIdle()
        assertTrue("$row sets the open-ads flag", SharePreferenceAdmob.isDisableOpenAds(rule.activity))
        // nextStartedActivity removes the intent it returns, so two taps in one test each get
        // their own; it is null when nothing started.
        return shadowOf(rule.activity).nextStartedActivity
    }

    private fun assertView(intent: Intent?, url: String) {
        // The !! fails the test when the row started nothing.
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals(Uri.parse(url), intent.data)
    }

    @Test
    fun storeRowsOpenTheStoreApp() {
        assertView(tap("Store"), "market://dev?id=${constants.storeId}")
        assertView(tap("Rate App"), "market://details?id=com.elvovia.homework")
    }

    @Test
    fun storeRowsFallBackToTheWebPageWithoutStoreApp() {
        // With activity checks on, a market: link resolves to nothing, so the test expects each
        // row to fall back to its https page.
        shadowOf(rule.activity.application).checkActivities(true)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(rule.activity.packageManager).apply {
            addActivityIfNotPresent(browser)
            // The browser accepts only VIEW with the default category and the https scheme, so
            // market: links still fail while web links resolve.
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https")
            })
        }
        assertView(tap("Store"), "${store}dev?id=${constants.storeId}")
        assertView(tap("Rate App"), "${store}details?id=com.elvovia.homework")
    }

    @Test
    fun linkRowsOpenTheirPages() {
        assertView(tap("Manage Subscription"), constants.subscription)
        assertView(tap("Privacy Policy"), constants.privacyPolicy)
        assertView(tap("Term of use"), constants.termOfUse)
    }

    @Test
    fun contactUsOpensMailChooser() {
        // The mail intent is wrapped in a chooser, so its details are read from the chooser's
        // EXTRA_INTENT.
        val chooser = tap("Contact Us")!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertArrayEquals(arrayOf(constants.emailContact), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun contactUsWarnsWhenNoMailAppAnswers() {
        // With checks on and no mail app registered, the chooser cannot start: nothing is recorded
        // and a toast is expected instead.
        shadowOf(rule.activity.application).checkActivities(true)
        assertNull(tap("Contact Us"))
        assertEquals("There is no email client installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOpensShareChooserWithAppLink() {
        val chooser = tap("Share This App")!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // Only containment is checked, so other words around the link still pass.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("${store}details?id=com.elvovia.homework"))
    }

    @Test
    fun deleteDataEmptiesHistoryAndHistoryPageShowsEmptyState() {
        val dao = MyDatabase.getDatabase(rule.activity).historyItemDao()
        // One saved exchange, a question and a reply, so history is not empty before the tap.
        dao.insert(HistoryModel("saved", "Learn", "Ask", listOf(ChatModel("Why?", false), ChatModel("Because.", true))))
        rule.onNodeWithText("Delete Data").performClick()
        rule.waitForIdle()
        // first() reads the flow's current list once; it must already be empty after the idle
        // wait.
        assertEquals(emptyList<HistoryModel>(), runBlocking { dao.getAllItems().first() })
        rule.onNodeWithText("History").performClick()
        // The History page's empty state shows the deletion reached the screen, not only the
        // database.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Nothing to show here")).fetchSemanticsNodes().isNotEmpty() }
    }
}
