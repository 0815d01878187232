/*
 * Checks two start-up paths: opening a database left at schema version 1, and following the
 * system's dark setting. The first test replaces the database file with hand-built version-1
 * tables and one resume, then starts the application again so its repository opens that file. The
 * second draws the activity's window into a bitmap and reads the background's luminance before and
 * after the configuration switches to night.
 */
package com.altarix.pro

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics make decorView.draw paint real pixels, which the theme test reads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpgradeAndThemeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aVersionOneDatabaseKeepsItsRowsAndGetsTheDeveloperRole() {
        // Waiting for the demo means the first launch's work is done before its database file is
        // replaced.
        rule.waitForText("Sample — Product Designer")
        val path = app.getDatabasePath("cvorai.db")
        // Deleting the WAL, shared-memory and journal files as well keeps SQLite from applying
        // leftover pages of the old database to the new file.
        listOf("", "-wal", "-shm", "-journal").forEach { java.io.File(path.path + it).delete() }
        // A fresh file gets the version-1 tables by hand: resumes has no targetRole column, and
        // child rows cascade on delete.
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE `resumes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `fullName` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, `location` TEXT NOT NULL, `linkedIn` TEXT NOT NULL, `portfolio` TEXT NOT NULL, `summary` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE `education` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resumeId` INTEGER NOT NULL, `school` TEXT NOT NULL, `degree` TEXT NOT NULL, `field` TEXT NOT NULL, `startYear` TEXT NOT NULL, `endYear` TEXT NOT NULL, `description` TEXT NOT NULL, FOREIGN KEY(`resumeId`) REFERENCES `resumes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_education_resumeId` ON `education` (`resumeId`)")
            db.execSQL("CREATE TABLE `experience` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resumeId` INTEGER NOT NULL, `company` TEXT NOT NULL, `jobTitle` TEXT NOT NULL, `location` TEXT NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `description` TEXT NOT NULL, FOREIGN KEY(`resumeId`) REFERENCES `resumes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_experience_resumeId` ON `experience` (`resumeId`)")
            db.execSQL("CREATE TABLE `resume_skills` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resumeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `level` TEXT NOT NULL, FOREIGN KEY(`resumeId`) REFERENCES `resumes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_resume_skills_resumeId` ON `resume_skills` (`resumeId`)")
            // One resume with id 7 and one education row pointing at it, enough to show that the
            // upgrade keeps both the rows and their link.
            db.execSQL("INSERT INTO resumes VALUES (7, 'Old CV', 'Ann Lee', 'ann@example.com', '', '', '', '', '', 1, 2)")
            db.execSQL("INSERT INTO education VALUES (1, 7, 'MIT', 'BSc', '', '', '', '')")
            // This sets SQLite's user_version, which Room reads to choose the migration starting
            // from version 1.
            db.version = 1
        }
        // A fresh application instance opens the file through Room, which upgrades it before the
        // read.
        val details = runBlocking { launchAgain().resumeRepository.getResumeOrNull(7L)!! }
        // The old row keeps its fields and gains the role "developer".
        assertEquals(listOf("Old CV", "Ann Lee", "developer"), details.resume.let { listOf(it.title, it.fullName, it.targetRole) })
        assertEquals("MIT", details.education.single().school)
    }

    /** The luminance of the screen's background, drawn as the phone would show it. */
    private fun background(): Float {
        rule.waitForText("Create resume")
        val decor = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // A pixel 4 pixels in from the right edge at mid height is taken as the background sample.
        return Color.luminance(bitmap.getPixel(decor.width - 4, decor.height / 2))
    }

    @Test
    fun theThemeFollowsTheSystemDarkSetting() {
        // The default is light, with luminance above 0.8.
        assertTrue(background() > 0.8f)
        // Adding the night qualifier changes the configuration. Recreating the activity makes it
        // draw again under that configuration, and the background must then turn dark.
        RuntimeEnvironment.setQualifiers("+night")
        rule.activityRule.scenario.recreate()
        assertTrue(background() < 0.1f)
    }
}
