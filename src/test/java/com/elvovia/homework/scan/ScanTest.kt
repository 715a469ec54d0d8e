/*
 * Drives the Scan tab end to end with generated pictures. A PNG with one line of text reaches the
 * app through the gallery result or as the camera scene. The scan page's OK reads it, a topic is
 * chosen, and the chat answer is checked. The scanner's buttons are found by layout, since the
 * shutter has no text. The camera path relies on a system property that tearDown clears, and two
 * more cases cover an undecodable file and a used-up daily quota.
 */
package com.elvovia.homework.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elvovia.homework.AppTest
import com.elvovia.homework.utils.SharePreferenceAppUtils
import com.elvovia.homework.views.components.chat.getCurrentDateTime
import com.elvovia.homework.views.components.chat.toString
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast

/** The Scan tab: a picture (gallery or camera) -> the scan box -> OK reads it -> a topic -> the answer. */
@RunWith(RobolectricTestRunner::class)
class ScanTest : AppTest() {
    @After
    fun tearDown() {
        // Cleared so later tests do not receive this picture as the camera scene.
        System.clearProperty(ImageCapture.SCENE_PROPERTY)
    }

    @Test
    fun galleryPickIsReadAndAnsweredThenRetakeReturnsToTheScanner() {
        openScanner()
        pick(Uri.fromFile(picture()))
        // The scanned-image page shows the full quota of three.
        rule.onNodeWithText("You have 3 free").assertExists()
        readAs("Ask")
        // The answer contains the sum of the two numbers read from the picture.
        rule.onNodeWithText("result: 12 + 30 = 42", substring = true).assertExists()
        rule.onNodeWithText("Retake").performClick()
        // Retake is back on the scanner once the three-button row can be found again.
        rule.waitUntil(5_000) { scanButtons() != null }
    }

    @Test
    fun lineLowInTheScanBoxIsRead() {
        openScanner()
        // The default baseline sits near the image's middle, about 891 of 1782 rows. 1030 draws
        // the line lower, yet it must still fall inside the box and be read.
        pick(Uri.fromFile(picture(baseline = 1030)))
        readAs("Ask")
    }

    @Test
    fun cameraShotIsReadAndAnsweredThenSolveReturnsToTopics() {
        // The camera shot is taken from this file path; index 1 in scanButtons is the shutter.
        System.setProperty(ImageCapture.SCENE_PROPERTY, picture().path)
        openScanner()
        scanButtons()!![1].performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("OK")).fetchSemanticsNodes().isNotEmpty() }
        readAs("Math")
        rule.onNodeWithText("Solve").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Learn")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun undecodablePickShowsInvalidPhotoAndNoTopicsThenCancelReturns() {
        // Without this the test decoder accepts any bytes, so the text file would not fail to
        // decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false) // decode as a device does: null for non-images
        openScanner()
        pick(Uri.fromFile(File.createTempFile("scan", ".png").apply { writeText("not a picture") }))
        rule.onNodeWithText("OK").performClick()
        rule.waitForIdle()
        assertEquals("Invalid photo!", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Choose your topic").assertDoesNotExist()
        rule.onNodeWithText("Cancel").performClick()
        rule.waitUntil(5_000) { scanButtons() != null }
    }

    @Test
    fun okPastTheDailyFreeQuotaOpensThePurchasePageInsteadOfReading() {
        // A count of 3 stamped with today's date means the quota is used up; a stamp from another
        // day would reset it.
        SharePreferenceAppUtils.setCountHomeworkAI(rule.activity, 3)
        SharePreferenceAppUtils.setDateInString(rule.activity, getCurrentDateTime().toString("yyyy/MM/dd"))
        openScanner()
        pick(Uri.fromFile(picture()))
        rule.onNodeWithText("You have 0 free").assertExists()
        rule.onNodeWithText("OK").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Restore purchase")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Choose your topic").assertDoesNotExist()
    }

    /** A portrait picture of the screen's shape (the page stretches it over the screen) with one line, by default centred, inside the scan box. */
    private fun picture(baseline: Int? = null): File {
        // Headless mode lets AWT draw with no display.
        System.setProperty("java.awt.headless", "true")
        val image = BufferedImage(822, 1782, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        g.color = Color.BLACK
        // The app's bold font at 48 points.
        g.font = Font.createFont(Font.TRUETYPE_FONT, File("src/main/res/font/be_bold.ttf")).deriveFont(48f)
        val text = "WHAT IS 12 + 30"
        // x = (width - text width) / 2 centres the line. The default baseline (height + ascent -
        // descent) / 2 puts the middle of the glyph box at the image's middle row.
        g.drawString(text, (image.width - g.fontMetrics.stringWidth(text)) / 2, baseline ?: ((image.height + g.fontMetrics.ascent - g.fontMetrics.descent) / 2))
        g.dispose()
        return File.createTempFile("scan", ".png").also { ImageIO.write(image, "png", it) }
    }

    /** The Scan tab opens the scanner, which asks for the camera; the user grants it. */
    private fun openScanner() {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Learn")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Scan").performClick()
        rule.waitUntil(5_000) { scanButtons() != null }
        val camera = arrayOf(Manifest.permission.CAMERA)
        // Waits until the last request asked for the camera permission alone, then grants it.
        rule.waitUntil(5_000) { shadowOf(rule.activity).lastRequestedPermission?.requestedPermissions.contentEquals(camera) }
        shadowOf(rule.activity.application).grantPermissions(*camera)
    }

    /** The scan page's flash, shutter (a round button with no text) and gallery buttons: one row of three, left to right. */
    private fun scanButtons(): List<SemanticsNodeInteraction>? =
        rule.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
            .fetchSemanticsNodes().groupBy { it.boundsInRoot.center.y }.values.singleOrNull { it.size == 3 }
            ?.sortedBy { it.boundsInRoot.left }
            ?.map { node -> rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }) }

    /** The gallery button asks for an image; the picker answers with [uri]; the scanned image page opens. */
    private fun pick(uri: Uri) {
        scanButtons()!![2].performClick()
        rule.waitForIdle()
        val request = shadowOf(rule.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", request.action to request.type)
        shadowOf(rule.activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("OK")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** OK reads the boxed words; the topic sheet opens; [topic] shows the answer computed from those words. */
    private fun readAs(topic: String) {
        rule.onNodeWithText("OK").performClick()
        // Reading the picture may take up to twenty seconds.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("Choose your topic")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(topic).performClick()
        rule.waitUntil(20_000) {
            // The answer echoes its input, the line read from the picture followed by a newline.
            rule.onAllNodes(hasText("input: WHAT IS 12 + 30\n", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
