/*
 * Robolectric Compose tests that launch MainActivity and drive the home list, the resume editor
 * and the preview by label text and content descriptions, then check the database with raw SQL.
 * Helpers open the seeded sample resume or create a new one from home. The field helper appends
 * typed text, while column and count read a single value back. Two tests swap the activity's
 * content for a bare composable to check the not-found state and the blocking overlay on their
 * own. Waiting goes through waitForText and waitFor because loading, saving and AI results arrive
 * asynchronously.
 */
package com.altarix.pro

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewmodel.CreationExtras
import com.altarix.pro.ui.components.BlockingOverlay
import com.altarix.pro.ui.editor.ResumeEditorScreen
import com.altarix.pro.ui.editor.ResumeEditorViewModel
import com.altarix.pro.ui.theme.AltaRixAITheme
import com.altarix.pro.ui.util.AppViewModelFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Tall enough for the score card, the tabs and a tab's fields (a width qualifier would stall dialogs).
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class EditorScreenTest {
    /**
     * Starts MainActivity for each test; tests find nodes through it and replace its content where
     * needed.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Title of the sample resume on home; its appearance marks home as loaded.
     */
    private val demo = "Sample — Product Designer"

    /**
     * Waits for home, opens the sample and waits until its full name shows, so the editor has
     * loaded.
     */
    private fun openDemo() {
        rule.waitForText(demo)
        rule.onNodeWithText(demo).performClick()
        rule.waitForText("Alex Morgan")
    }

    /**
     * A new resume opens in the editor with the placeholder title.
     */
    private fun createResume() {
        rule.waitForText(demo)
        rule.onNodeWithText("Create resume").performClick()
        rule.waitForText("Untitled resume")
    }

    /**
     * performTextInput appends, so fields that already hold text use performTextReplacement
     * instead.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    /**
     * Returns column 0 of the first row, with args bound to the query's ? marks in order.
     */
    private fun column(sql: String, vararg args: String): String =
        appDb { db -> db.rawQuery(sql, args).use { it.moveToFirst(); it.getString(0) } }

    @Test
    fun openingFillsEveryTabFromTheDatabase() {
        openDemo()
        rule.onNodeWithText("alex.morgan@email.com").assertExists()
        // Each tab's content appears after the click, hence waitForText before checking it.
        rule.onNodeWithText("Education").performClick()
        rule.waitForText("California College of the Arts")
        rule.onNodeWithText("Interaction Design").assertExists()
        rule.onNodeWithText("Experience").performClick()
        rule.waitForText("Northwind Labs")
        rule.onNodeWithText("Senior Product Designer").assertExists()
        rule.onNodeWithText("Skills").performClick()
        rule.waitForText("Figma")
        rule.onNodeWithText("Expert").assertExists()
    }

    @Test
    fun unknownResumeShowsTheErrorStateWhoseBackLeaves() {
        rule.waitForText(demo)
        // Id 999 has no row, so the view model ends in its not-found state.
        val vm = AppViewModelFactory.editor(app, 999L).create(ResumeEditorViewModel::class.java, CreationExtras.Empty)
        var left = false
        // setContent replaces the activity's UI with just the editor screen, so the onBack call
        // can be observed.
        rule.activity.setContent {
            AltaRixAITheme(darkTheme = false, dynamicColor = false) {
                ResumeEditorScreen(viewModel = vm, onBack = { left = true }, onOpenPreview = {})
            }
        }
        rule.waitForText("Resume not found.")
        // Save and Preview are not offered when nothing loaded.
        rule.onNodeWithContentDescription("Save").assertDoesNotExist()
        rule.onNodeWithContentDescription("Preview").assertDoesNotExist()
        rule.onAllNodesWithText("Back").onFirst().performClick()
        assertTrue(left)
    }

    @Test
    fun personalFieldsAreShownAndSaved() {
        createResume()
        // The title field already holds the placeholder, so it is replaced rather than appended
        // to.
        rule.onNodeWithText("Resume title").performTextReplacement("Job hunt")
        type("Full name", "Jane Doe")
        type("Email", "jane@example.com")
        type("Phone", "555 0100")
        type("Location", "Berlin")
        type("LinkedIn", "linkedin.com/in/jane")
        type("Portfolio / website", "jane.dev")
        type("Summary", "Builds things.")
        rule.onNodeWithText("Jane Doe").assertExists()
        rule.onNodeWithContentDescription("Save").performClick()
        rule.waitForText("Resume saved")
        // The row is found by its new title, and its eight columns are read in the order listed.
        val row = appDb { db ->
            db.rawQuery(
                "SELECT title, fullName, email, phone, location, linkedIn, portfolio, summary FROM resumes WHERE title = ?",
                arrayOf("Job hunt"),
            ).use { c -> c.moveToFirst(); (0 until 8).map { c.getString(it) } }
        }
        assertEquals(
            listOf("Job hunt", "Jane Doe", "jane@example.com", "555 0100", "Berlin", "linkedin.com/in/jane", "jane.dev", "Builds things."),
            row,
        )
    }

    @Test
    fun roleChipNamesOnlyAnUntitledResumeUniquely() {
        // A resume already titled for the Designer role makes the chip pick suffix 1.
        runBlocking { app.resumeRepository.createEmptyResume("Designer Resume") }
        createResume()
        rule.onNodeWithText("Designer").performClick()
        rule.waitForText("Designer Resume 1")
        // Once the user writes a title, another role chip must leave it alone.
        rule.onNodeWithText("Designer Resume 1").performTextReplacement("Own title")
        rule.onNodeWithText("Developer").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Own title").assertExists()
    }

    @Test
    fun generateSummaryValidatesFirstThenFillsTheSummaryWhileBusy() {
        createResume()
        // Pressing with blank fields runs validation and shows the errors without generating;
        // performScrollTo brings the button into view first.
        rule.onNodeWithText("Generate summary from role").performScrollTo().performClick()
        rule.waitForText("Fix the highlighted fields first.")
        rule.onNodeWithText("Name is required.").assertExists()
        rule.onNodeWithText("Email is required.").assertExists()
        type("Full name", "Jane Doe")
        // This email lacks a top-level domain, so the next press stops at the format error.
        type("Email", "jane@example")
        rule.onNodeWithText("Generate summary from role").performScrollTo().performClick()
        rule.waitForText("Enter a valid email address.")
        rule.onNodeWithText("Email").performTextReplacement("jane@example.com")
        rule.onNodeWithText("Generate summary from role").performScrollTo().performClick()
        rule.waitForIdle()
        // While busy, two nodes read Generating…, and both must be disabled.
        rule.onAllNodesWithText("Generating…")[0].assertIsNotEnabled()
        rule.onAllNodesWithText("Generating…")[1].assertIsNotEnabled()
        // The generated summary names the email, so a substring match shows the text reached the
        // field.
        rule.waitForText("Best contact: jane@example.com.", substring = true)
    }

    @Test
    fun improveSummaryRewritesTheSummaryWithTheRoleFocus() {
        openDemo()
        rule.onNodeWithText("Role focus").performTextInput("fintech")
        rule.onNodeWithText("Improve summary").performScrollTo().performClick()
        rule.waitForIdle()
        rule.onAllNodesWithText("Generating…")[1].assertIsNotEnabled()
        // The improved text contains a paragraph break, and afterwards the button shows its own
        // label again.
        rule.waitForText("from discovery through delivery\n\n", substring = true)
        rule.onNodeWithText("Improve summary").assertIsDisplayed()
    }

    @Test
    fun educationRowsAreAddedEditedAndRemoved() {
        createResume()
        // Name and email are set first so the save passes validation.
        type("Full name", "Jane Doe")
        type("Email", "jane@example.com")
        rule.onNodeWithText("Education").performClick()
        rule.onNodeWithText("Add education").performClick()
        rule.waitForIdle()
        type("School", "MIT")
        type("Degree", "BSc")
        type("Field of study", "Physics")
        type("Start", "2010")
        type("End", "2014")
        type("Description", "Thesis on optics")
        rule.onNodeWithContentDescription("Save").performClick()
        rule.waitForText("Resume saved")
        // Columns are joined with | in SQL, so one string checks all six fields of the new row.
        assertEquals(
            "MIT|BSc|Physics|2010|2014|Thesis on optics",
            column("SELECT school || '|' || degree || '|' || field || '|' || startYear || '|' || endYear || '|' || description FROM education WHERE school = ?", "MIT"),
        )
        // Removes the added row, saves, and then waits until its school is gone from the table.
        rule.onAllNodesWithContentDescription("Remove").onFirst().performScrollTo().performClick()
        rule.onNodeWithContentDescription("Save").performClick()
        waitFor { count("SELECT COUNT(*) FROM education WHERE school = ?", "MIT") == 0 }
        // One education row is left in the table, so removal deleted only this resume's entry.
        assertEquals(1, count("SELECT COUNT(*) FROM education"))
    }

    @Test
    fun experienceRowsAreEditedAndWrittenByTheAiActions() {
        createResume()
        rule.onNodeWithText("Experience").performClick()
        rule.onNodeWithText("Add experience").performClick()
        rule.waitForText("Experience entry")
        // Opens generation for the first entry; the hints field is filled through the SetText
        // semantics action.
        rule.onAllNodesWithText("Generate with AI").onFirst().performScrollTo().performClick()
        rule.onNodeWithText("Hints (optional)").performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("payments")) }
        rule.onNodeWithText("Generate").performClick()
        rule.waitForIdle()
        // Working on it… is the overlay text shown while the AI call runs, and it must go away
        // once bullets arrive.
        rule.onNodeWithText("Working on it…").assertExists()
        rule.waitForText("• ", substring = true)
        rule.onNodeWithText("Working on it…").assertDoesNotExist()
        type("Company", "Acme")
        type("Job title", "Engineer")
        type("Work location", "Remote")
        type("Start", "2020")
        type("End (or Present)", "2023")
        // The description is replaced with one line, which the improve action must keep as its
        // first bullet.
        rule.onNodeWithText("Description").performTextReplacement("Kept this line")
        rule.onNodeWithText("Improve with AI").performScrollTo().performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Working on it…").assertExists()
        rule.waitForText("• Kept this line\n•", substring = true)
        // The other fields keep their typed values through both AI calls.
        listOf("Acme", "Engineer", "Remote", "2020", "2023").forEach { rule.onNodeWithText(it).assertExists() }
        // A lone experience entry shows no Remove action.
        rule.onNodeWithContentDescription("Remove").assertDoesNotExist()
        rule.onAllNodesWithText("Experience entry").onFirst().assertExists()
    }

    @Test
    fun skillRowsTakeANameAndALevelFromTheSuggestions() {
        createResume()
        rule.onNodeWithText("Skills").performClick()
        rule.onNodeWithText("Add skill").performClick()
        rule.waitForText("Skill")
        type("Skill", "Kotlin")
        // Partial text opens the level suggestions; picking Expert fills the field.
        type("Level", "Ex")
        rule.waitForText("Expert")
        rule.onNodeWithText("Expert").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Kotlin").assertExists()
        rule.onNodeWithText("Expert").assertExists()
        // Here Remove is matched by text, not content description, and removing the row drops its
        // name.
        rule.onNodeWithText("Remove").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Kotlin").assertDoesNotExist()
    }

    @Test
    fun scoreCardFollowsTheFieldsAndShowsAtMostFiveSuggestions() {
        createResume()
        // A new resume scores 0 and shows five suggestions, so Add work experience., the sixth, is
        // cut.
        rule.onNodeWithText("Resume score: 0%").assertExists()
        rule.onNodeWithText("Add your full name.").assertExists()
        rule.onNodeWithText("Add your education.").assertExists()
        rule.onNodeWithText("Add work experience.").assertDoesNotExist()
        type("Full name", "Jane Doe")
        // A full name adds 12 points and frees a slot, so the experience suggestion moves into the
        // list.
        rule.waitForText("Resume score: 12%")
        rule.onNodeWithText("Add your full name.").assertDoesNotExist()
        rule.onNodeWithText("Add work experience.").assertExists()
    }

    @Test
    fun saveValidatesThenWritesAUniqueTitleShownFirstOnHome() {
        createResume()
        // Blank fields fail validation, so no resume with the suffixed title is written yet.
        rule.onNodeWithContentDescription("Save").performClick()
        rule.waitForText("Fix the highlighted fields first.")
        rule.onNodeWithText("Name is required.").assertExists()
        assertEquals(0, count("SELECT COUNT(*) FROM resumes WHERE title = ?", demo + " 1"))
        type("Full name", "Jane Doe")
        type("Email", "jane@example.com")
        // Uses the sample's title, so saving must write it with suffix 1, which the editor then
        // shows.
        rule.onNodeWithText("Resume title").performTextReplacement(demo)
        rule.onNodeWithContentDescription("Save").performClick()
        rule.waitForText("Resume saved")
        rule.waitForText("$demo 1")
        rule.onNodeWithContentDescription("Back").performClick()
        // Waits until the editor's title is gone, which means home is showing.
        waitFor { rule.onAllNodesWithText("Edit resume").fetchSemanticsNodes().isEmpty() }
        val saved = rule.onNodeWithText("$demo 1").fetchSemanticsNode().boundsInRoot
        // The saved resume sits above the sample, so the latest save is listed first.
        assertTrue(saved.top < rule.onNodeWithText(demo).fetchSemanticsNode().boundsInRoot.top)
    }

    @Test
    fun failedWriteShowsTheSaveErrorAndKeepsEveryRow() {
        openDemo()
        // The trigger aborts every insert into resume_skills, so the save fails part way.
        appDb { it.execSQL("CREATE TRIGGER no_skills BEFORE INSERT ON resume_skills BEGIN SELECT RAISE(ABORT, 'blocked'); END") }
        rule.onNodeWithContentDescription("Save").performClick()
        rule.waitForText("Could not save the resume.")
        // Education, experience and skill rows all keep their counts, so the failed save removed
        // nothing it had meant to replace.
        assertEquals(listOf(1, 2, 5), listOf("education", "experience", "resume_skills").map { count("SELECT COUNT(*) FROM $it") })
    }

    @Test
    fun blockingOverlayKeepsTapsFromTheControlsItCovers() {
        rule.waitForText(demo)
        // The button sits under the overlay in the same Box, and a click on it must not reach
        // onClick.
        var taps = 0
        rule.activity.setContent {
            Box(Modifier.fillMaxSize()) {
                Button(onClick = { taps++ }) { Text("Covered") }
                BlockingOverlay(message = "Working on it…")
            }
        }
        rule.onNodeWithText("Covered").performClick()
        rule.waitForIdle()
        assertEquals(0, taps)
    }

    @Test
    fun previewActionOpensThePreviewAndBackReturnsHome() {
        openDemo()
        // Preview shows the template label and the same name; each Back then goes one screen up,
        // first to the editor and then home.
        rule.onNodeWithContentDescription("Preview").performClick()
        rule.waitForText("Template")
        rule.onNodeWithText("Alex Morgan").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Edit resume")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Create resume")
    }
}
