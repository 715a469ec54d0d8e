package com.elvovia.homework.topic

import com.elvovia.homework.AppTest
import com.elvovia.homework.back
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.enums.TopicEnum
import com.elvovia.homework.observerClasses
import com.elvovia.homework.openTile
import com.elvovia.homework.ratingDialogs
import com.elvovia.homework.sendFollowUp
import com.elvovia.homework.typeAndPress
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.elvovia.homework.waitForText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.ParameterizedRobolectricTestRunner

/**
 * Each of the nineteen topic pages: open its tile, type, Post, and see the server's answer; the
 * rating is asked after a follow-up Send, not after Post; leaving the page releases its view model.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class TopicPagesTest(private val topic: TopicEnum, private val item: SubTopicEnum) : AppTest() {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun pages() = TopicEnum.entries.flatMap { topic -> topic.items.map { arrayOf(topic, it) } }
    }

    @Test
    fun postShowsTheAnswerToTheInput() {
        rule.openTile(topic, item)
        rule.typeAndPress("What is 12 + 30")
        rule.waitForText("input: What is 12 + 30", substring = true)
        rule.waitForText("result: 12 + 30 = 42", substring = true)
        rule.waitForIdle()
        assertTrue("Post alone does not ask for a rating", ratingDialogs().isEmpty())
        rule.sendFollowUp("And 5 + 6?")
        rule.waitUntil(10_000) { ratingDialogs().any { it.isShowing } }

        // Leaving the page clears its view model, which stops observing the shared purchase state.
        rule.back()
        val isPremium = GlobalContext.get().get<InAppPurchaseViewModel>().isPremium
        rule.waitUntil(5_000) { observerClasses(isPremium).none { it.startsWith("com.elvovia.homework.views.topic.") } }
    }
}
