package com.elvovia.homework.ads

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput

/** Steps through the Ask page shared by the ads and rating tests. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/** Taps the Ask tile (the first tile of Learn) and waits for the Ask page. */
fun AndroidComposeTestRule<*, *>.openAsk() {
    waitForText("Learn")
    val tile = hasClickAction() and hasParent(hasScrollAction())
    onAllNodes(hasScrollAction())[0].performScrollToNode(tile)
    onAllNodes(tile)[0].performClick()
    waitForText("Question:")
}

/** Asks [question] with Post and waits for the completions stand-in's answer in the chat. */
fun AndroidComposeTestRule<*, *>.postQuestion(question: String) {
    onNode(hasSetTextAction()).performTextInput(question)
    onNodeWithText("Post").performClick()
    waitForText("input: $question", 15_000)
}

/** Asks a follow-up with the chat's Send button and waits for its answer. */
fun AndroidComposeTestRule<*, *>.sendFollowUp(question: String) {
    onNode(hasSetTextAction()).performTextInput(question)
    onNode(hasClickAction() and hasAnySibling(hasSetTextAction())).performClick()
    waitForText("input: $question", 15_000)
}
