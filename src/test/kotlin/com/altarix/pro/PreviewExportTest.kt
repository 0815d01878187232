/*
 * Tests the resume preview and its PDF export through MainActivity with real native drawing, so
 * the exported pages can be rendered and their pixels counted. openPreview walks from the home
 * list through the editor into the preview. The export tests then follow the file into the cache's
 * exports folder and the share intent it produces, using pages to render each PDF page back
 * through PDFBox. Other tests build the preview view model, the exporter or the share helper
 * directly to cover a missing resume, paging, file naming and failures.
 */
package com.altarix.pro

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.CreationExtras
import com.altarix.pro.data.local.entity.ExperienceEntity
import com.altarix.pro.ui.preview.ResumePreviewScreen
import com.altarix.pro.ui.preview.ResumePreviewViewModel
import com.altarix.pro.ui.preview.ResumeTemplate
import com.altarix.pro.ui.theme.AltaRixAITheme
import com.altarix.pro.ui.util.AppViewModelFactory
import com.altarix.pro.ui.util.sharePdf
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
class PreviewExportTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val demo = "Sample — Product Designer"
    /**
     * A getter, so each use resolves against the current test's application cache folder.
     */
    private val exports get() = File(app.cacheDir, "exports")

    private fun openPreview() {
        rule.waitForText(demo)
        // Opening the demo leads to the editor, which is ready once the resume's full name
        // appears.
        rule.onNodeWithText(demo).performClick()
        rule.waitForText("Alex Morgan")
        rule.onNodeWithContentDescription("Preview").performClick()
        // The template picker's label shows that the preview has loaded.
        rule.waitForText("Template")
    }

    /** Each page as an image, with the count of dark pixels and of the section rules' accent pixels. */
    private fun pages(file: File): List<Pair<Int, Int>> = Loader.loadPDF(file).use { pdf ->
        pdf.pages.forEach { assertEquals(595f to 842f, it.mediaBox.width to it.mediaBox.height) }
        (0 until pdf.numberOfPages).map { i ->
            val image = PDFRenderer(pdf).renderImage(i)
            // Pixels come back as packed ARGB ints, one per pixel, row after row; each page was
            // first checked to be 595 by 842 points, A4.
            val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
            // Shifting by 16 and masking gives red, and masking alone gives blue. Dark means both
            // are under 90, so 0xFF202020 (red 32, blue 32) counts. Accent means blue over 180
            // with red under 130, so 0xFF3366CC (red 51, blue 204) counts.
            pixels.count { (it shr 16 and 0xFF) < 90 && (it and 0xFF) < 90 } to
                pixels.count { (it and 0xFF) > 180 && (it shr 16 and 0xFF) < 130 }
        }
    }

    @Test
    fun previewShowsTheChosenTemplateAndBackReturns() {
        openPreview()
        rule.onNodeWithText("Preview").assertExists()
        // The default Classic template joins degree and field with "in".
        rule.onNodeWithText("BFA in Interaction Design").assertExists()
        rule.onNodeWithText("Modern").performClick()
        // Each template joins degree and field its own way, so this text shows which template is
        // drawn.
        rule.waitForText("BFA · Interaction Design")
        rule.onNodeWithText("Minimal").performClick()
        rule.waitForText("BFA, Interaction Design")
        assertEquals(ResumeTemplate.Modern, ResumeTemplate.fromId("modern"))
        // fromId matches ids exactly, so an empty, upper-case or unknown id falls back to Classic.
        listOf("", "MODERN", "fancy").forEach { assertEquals(ResumeTemplate.Classic, ResumeTemplate.fromId(it)) }
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Edit resume")
    }

    @Test
    fun unknownResumeShowsNotFoundWithTheHint() {
        rule.waitForText(demo)
        // No resume has id 999. The view model is built directly, and its screen replaces the
        // activity's content.
        val vm = AppViewModelFactory.preview(app, 999L).create(ResumePreviewViewModel::class.java, CreationExtras.Empty)
        rule.activity.setContent {
            AltaRixAITheme(darkTheme = false, dynamicColor = false) { ResumePreviewScreen(viewModel = vm, onBack = {}) }
        }
        rule.waitForText("Resume not found.")
        rule.onNodeWithText("Go back and open another resume.").assertExists()
        // Without a resume there is nothing to export, so the button is absent.
        rule.onNodeWithText("Export PDF").assertDoesNotExist()
    }

    @Test
    fun exportWritesTheResumeAsAPdfAndOffersItToTheChooserOnce() {
        openPreview()
        rule.onNodeWithText("Export PDF").performClick()
        // While the export runs, the button turns into a disabled busy label.
        rule.onNodeWithText("Exporting PDF…").assertIsNotEnabled()
        // Each round idles Compose and the looper, until the activity has started something.
        waitFor { rule.waitForIdle(); shadowOf(rule.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, which carries the PDF type and a read grant for the
        // content URI.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file is shared through the app's FileProvider authority rather than as a file path.
        assertEquals("content" to "com.altarix.pro.fileprovider", uri.scheme to uri.authority)
        val file = exports.listFiles()!!.single()
        // The name comes from the title, with the dash and spaces collapsed into single
        // underscores, followed by the template and a number.
        assertTrue(file.name, file.name.matches(Regex("Sample_Product_Designer_Classic_\\d+\\.pdf")))
        val (ink, rules) = pages(file).single()
        // One page, with more than 2,000 dark text pixels and more than 100 accent pixels from the
        // section rules.
        assertTrue(ink > 2_000 && rules > 100)
        rule.waitForText("Export PDF")
        // Once the button is back, no second activity has started, so the chooser was offered only
        // once.
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test
    fun longResumesBreakOntoMorePagesAndFilesAreNamedFromTheTitle() {
        val details = runBlocking { app.resumeRepository.getResumeOrNull(1L)!! }
        // Twelve experiences, each with a 560-character description ("Shipped work. " 40 times),
        // push the content past two pages. The title carries punctuation and outer spaces.
        val long = details.copy(
            resume = details.resume.copy(title = " My CV! (2026) "),
            experiences = List(12) { ExperienceEntity(resumeId = 1L, company = "Co $it", jobTitle = "Role", location = "", startDate = "", endDate = "", description = "Shipped work. ".repeat(40)) },
        )
        // The exporter is called directly with the template name and returns a Result, unwrapped
        // here.
        val file = app.pdfExporter.exportToFile(long, "Modern").getOrThrow()
        // Outer spaces and punctuation are dropped from the title, and the inner spaces become
        // underscores.
        assertTrue(file.name, file.name.matches(Regex("My_CV_2026_Modern_\\d+\\.pdf")))
        assertEquals(exports, file.parentFile)
        val pages = pages(file)
        assertTrue(pages.size >= 3)
        // Every page, not only the first, carries text.
        assertTrue(pages.all { it.first > 2_000 })
        val untitled = details.copy(resume = details.resume.copy(title = "!!!"))
        // A title with no letters or digits falls back to "resume" at the start of the name.
        assertTrue(app.pdfExporter.exportToFile(untitled, "Classic").getOrThrow().name.startsWith("resume_Classic_"))
    }

    @Test
    fun aFailedExportShowsItsErrorUntilCleared() {
        exports.deleteRecursively()
        // A plain file where the exports folder belongs makes the export fail.
        exports.writeText("not a folder")
        openPreview()
        rule.onNodeWithText("Export PDF").performClick()
        rule.waitForText("Could not export the PDF.")
        // Advancing the Compose clock by 10 seconds lets the error go away, after which the button
        // is back.
        rule.mainClock.advanceTimeBy(10_000)
        waitFor { rule.onAllNodesWithText("Could not export the PDF.").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Export PDF").assertExists()
        // A failed export starts no activity.
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test
    fun shareRefusesAMissingOrEmptyFileOrWhenNoAppTakesIt() {
        val empty = File(app.cacheDir, "empty.pdf").apply { writeBytes(ByteArray(0)) }
        // sharePdf returns false both for an empty file and for one that does not exist, and it
        // starts nothing.
        assertFalse(sharePdf(app, empty))
        assertFalse(sharePdf(app, File(app.cacheDir, "missing.pdf")))
        assertNull(shadowOf(app).nextStartedActivity)
        // From here Robolectric starts only activities that a registered app resolves, and none is
        // registered, so the export's share step fails.
        shadowOf(app).checkActivities(true)
        openPreview()
        rule.onNodeWithText("Export PDF").performClick()
        rule.waitForText("Could not share the PDF.")
    }
}
