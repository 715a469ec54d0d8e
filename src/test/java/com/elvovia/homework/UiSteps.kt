package com.elvovia.homework

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.LiveData
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.google.android.gms.ads.AdView
import com.velvilin.rating.dialog.RatingScriptDialogFragment
import org.robolectric.shadows.ShadowDialog

/** Drives the Topics page and a topic page the way a user does. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = true, timeout: Long = 15_000) =
    waitUntil(timeout) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

/** Taps [item]'s tile under [topic] on the Topics page (tiles are pictures, found by position). */
fun AndroidComposeTestRule<*, *>.openTile(topic: TopicEnum, item: SubTopicEnum) {
    waitForText(TopicEnum.Learn.title)
    onAllNodes(hasScrollAction())[0].performScrollToIndex(topic.ordinal)
    val list = onAllNodes(hasScrollAction())[0].fetchSemanticsNode()
    val children = list.children
    val titleIndex = children.indexOfFirst { it.texts() == listOf(topic.title) }
    val grid = children.drop(titleIndex + 1).first { it.children.isNotEmpty() }
    val tile = grid.children[topic.items.indexOf(item)]
    onNode(SemanticsMatcher("node ${tile.id}") { it.id == tile.id }).performClick()
    waitForText("Post")
}

/** Types [input] into every field of the open page and presses [button]. */
fun AndroidComposeTestRule<*, *>.typeAndPress(input: String, button: String = "Post") {
    onAllNodes(hasSetTextAction()).fetchSemanticsNodes().indices.forEach {
        onAllNodes(hasSetTextAction())[it].performTextInput(input)
    }
    press(button)
}

/** Presses [button] of the open page. */
fun AndroidComposeTestRule<*, *>.press(button: String) {
    // Scrolled to its end as a user does, so the button clears the banner under the page.
    onNode(hasScrollAction() and hasAnyDescendant(hasText(button))).performTouchInput { swipeUp() }
    onAllNodesWithText(button)[0].performClick()
}

/** Asks [question] with Post and waits for the completions stand-in's answer in the chat. */
fun AndroidComposeTestRule<*, *>.postQuestion(question: String) {
    typeAndPress(question)
    waitForText("input: $question")
}

/** Asks a follow-up with the chat's Send button and waits for its answer. */
fun AndroidComposeTestRule<*, *>.sendFollowUp(question: String) {
    onNode(hasSetTextAction()).performTextInput(question)
    onNode(hasClickAction() and hasAnySibling(hasSetTextAction())).performClick()
    waitForText("input: $question")
}

fun AndroidComposeTestRule<*, out ComponentActivity>.back() {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}

/** The banner ads (AdView) on screen. */
fun AndroidComposeTestRule<*, out ComponentActivity>.banners(view: View = activity.window.decorView): List<AdView> = when (view) {
    is AdView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
    else -> emptyList()
}

/** The classes of [liveData]'s observers (LiveData keeps them in a private map). */
@Suppress("UNCHECKED_CAST")
fun observerClasses(liveData: LiveData<*>): List<String> =
    (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(liveData) as Iterable<Map.Entry<Any, *>>)
        .map { it.key.javaClass.name }

/** The rating dialogs shown so far. */
fun ratingDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<RatingScriptDialogFragment>()

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text }
