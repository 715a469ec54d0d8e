/*
 * Checks the behaviour shared by the topic pages: input limits, saving an answer to history, the
 * toast for a failed call, keeping text typed during a request, and the chosen translate language.
 * Every test starts from an empty history table, cleared in @Before, so counts of saved items
 * start at zero. Failures are checked through their toast, which waitForToast polls for while
 * stepping the Compose clock.
 */
package com.elvovia.homework.topic

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.elvovia.homework.AppTest
import com.elvovia.homework.CompletionsStandIn
import com.elvovia.homework.data_local.MyDatabase
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.openTile
import com.elvovia.homework.press
import com.elvovia.homework.typeAndPress
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.elvovia.homework.views.topic.summarizetext.SummarizeTextViewModel
import com.elvovia.homework.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the topic pages rest on, shown through the Ask, Summarize Text and Translate pages. */
@RunWith(RobolectricTestRunner::class)
class TopicRulesTest : AppTest() {
    /**
     * A getter, so the DAO is looked up through the rule's activity on each use instead of once
     * when the test object is built.
     */
    private val dao get() = MyDatabase.getDatabase(rule.activity).historyItemDao()

    @Before
    fun setUp() {
        dao.deleteAllItems()
    }

    /** The error box shows for one frame; its toast stays. Frames are stepped until it shows. */
    private fun waitForToast(text: String) {
        // Fifteen-second deadline; on timeout the loop ends and the assert below fails showing the
        // last toast.
        val end = System.currentTimeMillis() + 15_000
        while (ShadowToast.getTextOfLatestToast() != text && System.currentTimeMillis() < end) {
            // Stepping the test clock by 100 ms moves Compose frames forward, and the short real
            // sleep gives other threads time between steps.
            rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
            Thread.sleep(20)
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyInputShowsErrorAndOverlongInputIsKeptOut() {
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        rule.press("Post")
        waitForToast("Please enter valid information.")

        // Typed in one go, 101 characters exceed the field's limit, and the whole input is
        // expected to be rejected: the field keeps its Question: label and empty text.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("x".repeat(101))
        rule.onAllNodes(hasSetTextAction())[0].assertTextEquals("Question:", "")
        // Neither the empty Post nor the rejected text may save a history item.
        assertEquals(0, runBlocking { dao.getAllItems().first() }.size)
    }

    @Test
    fun answerIsSavedToHistoryUnderItsTopic() {
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        rule.typeAndPress("Why is the sky blue")
        rule.waitForText("input: Why is the sky blue", substring = true)
        // single() fails unless exactly one item was saved for one Post.
        val saved = runBlocking { dao.getAllItems().first() }.single()
        assertEquals(listOf("Learn", "Ask"), listOf(saved.topic, saved.subTopic))
        // The saved chat holds the user's message first and the reply second.
        assertEquals(listOf(false, true), saved.chatList.map { it.isGptResponse })
        assertEquals("Why is the sky blue", saved.chatList.first().message)
    }

    @Test
    fun failedCallShowsServerOverloaded() {
        rule.openTile(TopicEnum.Learn, SubTopicEnum.Ask)
        CompletionsStandIn.down {
            rule.typeAndPress("Anyone there")
            waitForToast("The server is overloaded")
        }
        // A failed call must leave history empty.
        assertEquals(0, runBlocking { dao.getAllItems().first() }.size)
    }

    @Test
    fun textTypedWhileTheAnswerIsOnItsWayStaysAndTheSentQuestionIsSaved() {
        val purchaseViewModel = GlobalContext.get().get<InAppPurchaseViewModel>()
        // Koin builds the view model from the activity, a string and the shared purchase view
        // model, so the test drives it without opening the page.
        val viewModel = GlobalContext.get().get<SummarizeTextViewModel> { parametersOf(rule.activity, "typed-meanwhile", purchaseViewModel) }
        // The three calls run back to back on the UI thread, so the second edit comes right after
        // Post, before the test waits for any answer.
        rule.runOnUiThread {
            viewModel.onValueChange("Sum up this text")
            viewModel.onPostButton("English")
            viewModel.onValueChange("Next text")
        }
        // Idling inside the condition lets queued main-thread work run between checks of data.
        rule.waitUntil(15_000) { rule.waitForIdle(); viewModel.data.value?.isNotEmpty() == true }
        assertEquals("Sum up this text", viewModel.data.value!!.first().message)
        // The text typed after Post must survive the answer's arrival.
        assertEquals("Next text", viewModel.textInput.value)
    }

    @Test
    fun translateAsksForTheChosenTargetLanguage() {
        rule.openTile(TopicEnum.Language, SubTopicEnum.Translate)
        // Spanish labels more than one node; the test clicks the second.
        rule.onAllNodesWithText("Spanish")[1].performClick()
        rule.typeAndPress("Good morning")
        // The answer is expected to name the chosen target language.
        rule.waitForText("into Spanish", substring = true)
    }
}
