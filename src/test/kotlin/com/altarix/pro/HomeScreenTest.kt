/*
 * Drives the home screen of MainActivity under Robolectric and checks the database behind it: the
 * seeded demo resume, the launch flag in shared preferences, list order, the empty state, creating
 * and deleting, and the errors shown when a write fails. Each test first waits for the demo title,
 * because the list fills only after launch work finishes. UI steps go through the Compose rule,
 * while row counts come from a second connection to the same database file. launchAgain reruns the
 * application start on those files.
 */
package com.altarix.pro

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.altarix.pro.ui.home.HomeViewModel
import com.altarix.pro.ui.util.AppViewModelFactory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val demo = "Sample — Product Designer"

    @Test
    fun firstLaunchSeedsTheDemoOnceAndListsIt() {
        rule.waitForText(demo)
        rule.onNodeWithText("Version 1.0.0").assertIsDisplayed()
        // The seeded demo brings its own child rows: one education entry, two experiences and five
        // skills.
        assertEquals(1, count("SELECT COUNT(*) FROM education"))
        assertEquals(2, count("SELECT COUNT(*) FROM experience"))
        assertEquals(5, count("SELECT COUNT(*) FROM resume_skills"))
        // A second application start on the same files must not seed again, so the store still
        // holds one resume.
        launchAgain()
        assertEquals(1, count("SELECT COUNT(*) FROM resumes"))
    }

    @Test
    fun launchWithResumesButNoFlagMarksItWithoutSeeding() {
        rule.waitForText(demo)
        runBlocking {
            // The demo is the first row, so it has id 1; replacing it with a user resume leaves
            // the store non-empty.
            app.resumeRepository.deleteResume(1L)
            app.resumeRepository.createEmptyResume("Mine")
        }
        // commit writes synchronously, so the next start already sees no flag; with a resume
        // present it must mark the flag and skip the demo.
        app.getSharedPreferences("altarix_pro_app_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        launchAgain()
        assertEquals(0, count("SELECT COUNT(*) FROM resumes WHERE title = ?", demo))
        assertEquals(1, count("SELECT COUNT(*) FROM resumes"))
        // A third start finds the flag set and still adds nothing.
        launchAgain()
        assertEquals(1, count("SELECT COUNT(*) FROM resumes"))
    }

    @Test
    fun listIsNewestEditedFirst() {
        rule.waitForText(demo)
        runBlocking { app.resumeRepository.createEmptyResume("Newer") }
        // The view model is built straight from the factory, so its state can be read without the
        // UI. The list puts the newest edit first, so the just-created resume comes before the
        // demo.
        val vm = AppViewModelFactory.home(app).create(HomeViewModel::class.java, CreationExtras.Empty)
        waitFor { vm.uiState.value.resumes.size == 2 }
        assertEquals(listOf("Newer", demo), vm.uiState.value.resumes.map { it.title })
        rule.waitForText("Newer")
    }

    @Test
    fun emptyStoreShowsTheEmptyState() {
        rule.waitForText(demo)
        // Deleting through the repository rather than the UI still switches the screen to the
        // empty state.
        runBlocking { app.resumeRepository.deleteResume(1L) }
        rule.waitForText("No resumes yet")
        rule.onNodeWithText("Tap Create resume to start your first one.").assertIsDisplayed()
    }

    @Test
    fun createOpensTheEditorWithANumberedUntitledResume() {
        rule.waitForText(demo)
        appDb { db ->
            // A write held open elsewhere keeps the create waiting, as a slow disk would.
            db.execSQL("BEGIN IMMEDIATE")
            rule.onNodeWithText("Create resume").performClick()
            // While the second connection holds the write lock, the create stays pending and its
            // button shows a disabled busy label.
            rule.onNodeWithText("Creating resume…").assertIsNotEnabled()
            db.execSQL("COMMIT")
        }
        rule.waitForText("Edit resume")
        // The editor opens on the new resume under its default title.
        rule.waitForText("Untitled resume")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("Create resume")
        rule.onNodeWithText("Create resume").performClick()
        // The plain name is taken now, so the second create is numbered; the store then holds the
        // demo plus both new resumes, three in all.
        rule.waitForText("Untitled resume 1")
        assertEquals(3, count("SELECT COUNT(*) FROM resumes"))
    }

    @Test
    fun deleteAsksFirstAndCancelKeepsTheResume() {
        rule.waitForText(demo)
        rule.onNodeWithContentDescription("Delete resume").performClick()
        rule.onNodeWithText("Delete resume?").assertIsDisplayed()
        // The confirmation quotes the resume's title in curly quotes.
        rule.onNodeWithText("Delete “$demo”? This cannot be undone.").assertIsDisplayed()
        rule.onNodeWithText("Cancel").performClick()
        rule.waitForIdle()
        rule.onNodeWithText(demo).assertIsDisplayed()
        assertEquals(1, count("SELECT COUNT(*) FROM resumes"))
    }

    @Test
    fun deleteRemovesTheResumeAndItsRows() {
        rule.waitForText(demo)
        rule.onNodeWithContentDescription("Delete resume").performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.waitForText("No resumes yet")
        // Deleting the resume also removes its education, experience and skill rows.
        assertEquals(0, count("SELECT COUNT(*) FROM education"))
        assertEquals(0, count("SELECT COUNT(*) FROM experience"))
        assertEquals(0, count("SELECT COUNT(*) FROM resume_skills"))
    }

    @Test
    fun failedCreateAndDeleteShowTheirErrors() {
        rule.waitForText(demo)
        appDb {
            // These triggers abort every insert into and delete from resumes, so both of the
            // repository's writes fail.
            it.execSQL("CREATE TRIGGER no_insert BEFORE INSERT ON resumes BEGIN SELECT RAISE(ABORT, 'blocked'); END")
            it.execSQL("CREATE TRIGGER no_delete BEFORE DELETE ON resumes BEGIN SELECT RAISE(ABORT, 'blocked'); END")
        }
        rule.onNodeWithText("Create resume").performClick()
        rule.waitForText("Could not create the resume.")
        rule.onNodeWithContentDescription("Delete resume").performClick()
        rule.onNodeWithText("Delete").performClick()
        rule.waitForText("Could not delete the resume.")
        // The failed delete leaves the demo listed.
        rule.onNodeWithText(demo).assertIsDisplayed()
    }
}
