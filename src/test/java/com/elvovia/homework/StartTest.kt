/*
 * Checks the first screen after launch. It waits until the Topics list appears, prints the
 * unmerged semantics tree to standard output, then asserts the four bottom-bar labels and every
 * topic heading.
 */
package com.elvovia.homework

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: MainActivity passes the app-open splash and shows the Topics page and the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun firstScreenShowsTopicsAndBottomBar() {
        // "Learn" is the first topic heading, so its appearance shows the splash has passed; the
        // wait allows up to ten seconds.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Learn")).fetchSemanticsNodes().isNotEmpty() }
        println(rule.onRoot(useUnmergedTree = true).printToString())
        listOf("Topics", "Scan", "History", "Settings").forEach { rule.onNodeWithText(it).assertExists() }
        listOf("Learn", "Subject", "Improve", "Code", "Language", "Summarize").forEach {
            // Lower topics of a lazy list may not be composed yet, so each heading is scrolled
            // into view in the first scrollable node before its existence is asserted.
            rule.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(it))
            rule.onNodeWithText(it).assertExists()
        }
    }
}
