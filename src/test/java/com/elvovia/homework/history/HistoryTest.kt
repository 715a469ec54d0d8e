/*
 * Exercises chat history at three levels: the Room DAO alone, HistoryViewModel's topic filter, and
 * the History page in the running activity. Each test starts from an empty table through the
 * @Before hook. It then inserts two chats, one under Code and one under Learn, whose distinct
 * answer texts show which rows a list holds. The UI test also reopens a saved chat, sends a
 * follow-up and checks that the stored row grew.
 */
package com.elvovia.homework.history

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.graphics.toPixelMap
import androidx.test.core.app.ApplicationProvider
import com.elvovia.homework.AppTest
import com.elvovia.homework.data_local.MyDatabase
import com.elvovia.homework.data_local.models.HistoryModel
import com.elvovia.homework.enums.HistoryEnum
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.back
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.network.models.ChatModel
import com.elvovia.homework.views.history.HistoryViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** History: the Room store of chats, the History page's list and tabs, and reopening a chat. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryTest : AppTest() {
    /**
     * A getter, so each use asks getDatabase again with the application context.
     */
    private val dao get() = MyDatabase.getDatabase(ApplicationProvider.getApplicationContext()).historyItemDao()

    // Saved as the Explain Code and Explain pages save them: both sub-topics are labelled "Explain".
    private val codeChat = chat("code-chat", TopicEnum.Code, SubTopicEnum.ExplainCode, "print(1)", "prints one")
    private val learnChat = chat("learn-chat", TopicEnum.Learn, SubTopicEnum.Explain, "What is rain?", "water falling")

    /**
     * The Boolean is true for every odd index, so a two-message chat becomes a false entry
     * followed by a true one.
     */
    private fun chat(id: String, topic: TopicEnum, sub: SubTopicEnum, vararg messages: String) =
        HistoryModel(id, topic.title, sub.label, messages.mapIndexed { i, m -> ChatModel(m, i % 2 == 1) })

    /**
     * Takes the first emission of the DAO's flow, the table as it stands, blocking the test thread
     * until it arrives.
     */
    private fun all() = runBlocking { dao.getAllItems().first() }

    @Before
    fun clearHistory() {
        dao.deleteAllItems()
    }

    @Test
    fun historyPageListsFiltersByTabAndReopensChatOnItsOwnPage() {
        dao.insert(codeChat)
        dao.insert(learnChat)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Learn")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("History").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("prints one")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("water falling").assertExists()

        // onlyText matches a node whose text is exactly "Code", so the tab is picked and not the
        // card showing the topic.
        rule.onNode(hasClickAction() and onlyText("Code")).performClick()
        rule.waitForIdle()
        showsOnlyCodeUnderCodeTab()
        rule.onNodeWithText("prints one").performClick()

        // The reopened page shows the stored chat; back on History the Code tab still holds.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("print(1)")).fetchSemanticsNodes().isNotEmpty() }
        // Going back from the reopened chat must leave the Code tab selected.
        rule.back()
        showsOnlyCodeUnderCodeTab()
        rule.onNodeWithText("prints one").performClick()

        // A follow-up goes to the Explain Code task; the saved row changes and the tab still holds.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("print(1)")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextInput("x = 2 + 3")
        // The Send button is the clickable node that sits beside the text field.
        rule.onNode(hasClickAction() and hasAnySibling(hasSetTextAction())).performClick()
        // The reply text names the task, so this wait shows the follow-up went out as Explain Code
        // and not as plain Explain.
        rule.waitUntil(15_000) {
            rule.onAllNodes(hasText("task: Please Explain Code", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // Two stored messages plus the follow-up and its reply give four.
        assertEquals(4, all().first { it.id == "code-chat" }.chatList.size)
        rule.back()
        showsOnlyCodeUnderCodeTab()
    }

    /** The Code tab is the highlighted one (filled in the primary colour) and lists only its chat. */
    private fun showsOnlyCodeUnderCodeTab() {
        // Both sub-topics carry the label "Explain", so the card must also show "Code" exactly to
        // prove it is the Code chat.
        val card = hasText("Explain", substring = false)
        rule.waitUntil(10_000) { rule.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(card and hasText("Code", substring = false)).assertExists()
        rule.onNodeWithText("water falling").assertDoesNotExist()
        // Captures the tab and scans every pixel; one pixel in the primary colour counts as
        // filled. Real pixels depend on the class's NATIVE graphics mode.
        fun filled(tab: String) = rule.onNode(hasClickAction() and onlyText(tab)).captureToImage().toPixelMap()
            .let { map -> (0 until map.width).any { x -> (0 until map.height).any { y -> map[x, y] == MyColor().primary } } }
        // All must be unfilled and Code filled, in that order.
        assertEquals(listOf(false, true), listOf("All", "Code").map(::filled))
    }

    @Test
    fun daoReplacesRowOfSameIdAndDeletes() {
        dao.insert(codeChat)
        // Inserting the same id again replaces the row, so code-chat ends with three messages.
        // Sorted by id, code-chat comes before learn-chat, giving 3 then 2.
        dao.insert(codeChat.copy(chatList = codeChat.chatList + ChatModel("and print(2)?", false)))
        dao.insert(learnChat)
        assertEquals(listOf(3, 2), all().sortedBy { it.id }.map { it.chatList.size })
        assertEquals("and print(2)?", all().first { it.id == "code-chat" }.chatList.last().message)

        // The delete matches on the id, so a copy with an empty chat list still removes
        // learn-chat.
        dao.delete(learnChat.copy(chatList = emptyList()))
        assertEquals(listOf("code-chat"), all().map { it.id })
        // deleteAllItems returns the number of removed rows, here the one left.
        assertEquals(1, dao.deleteAllItems())
        assertEquals(emptyList<HistoryModel>(), all())
    }

    @Test
    fun tabFilterKeepsChatsOfItsTopicAndAllKeepsEvery() {
        dao.insert(codeChat)
        dao.insert(learnChat)
        val vm = HistoryViewModel(ApplicationProvider.getApplicationContext())
        val deadline = System.currentTimeMillis() + 10_000
        // The view model loads asynchronously. The loop idles the main looper every 20 ms until
        // data is non-empty or ten seconds pass; a timeout does not fail here but surfaces in the
        // assertions below.
        while (vm.data.value.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        fun shown(tab: HistoryEnum): List<String> {
            vm.queryWithTopic(tab)
            // Idling runs any main-thread work queued by the query before dataDisplay is read.
            shadowOf(Looper.getMainLooper()).idle()
            return vm.dataDisplay.value.orEmpty().map { it.id }.sorted()
        }
        assertEquals(listOf("code-chat"), shown(HistoryEnum.Code))
        assertEquals(listOf("learn-chat"), shown(HistoryEnum.Learn))
        // Summarize has no chats and yields an empty list, while All yields both ids.
        assertEquals(emptyList<String>(), shown(HistoryEnum.Summarize))
        assertEquals(listOf("code-chat", "learn-chat"), shown(HistoryEnum.All))
    }

    /**
     * Nodes without text give null, which never equals the one-element list, so they never match.
     */
    private fun onlyText(text: String) = SemanticsMatcher("only text '$text'") {
        it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text)
    }
}
