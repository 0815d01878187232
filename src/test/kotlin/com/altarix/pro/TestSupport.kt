package com.altarix.pro

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The running test's application, which holds the repository and the exporter.
 */
val app: CvoraiApplication get() = ApplicationProvider.getApplicationContext()

fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) =
    waitFor { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Lets the looper's clock and the database threads run until [condition] holds. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 15 s of real time, throwing IllegalStateException.
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met within 15 s" }
        // Each round moves the looper 50 ms and sleeps 10 ms so background threads can progress.
        advance(50)
        Thread.sleep(10)
    }
}

/** Runs main-thread work due within [ms] of the looper's clock, such as the AI service's delay. */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A second connection to the app's database file, beside Room's. */
fun <T> appDb(block: (SQLiteDatabase) -> T): T =
    SQLiteDatabase.openDatabase(app.getDatabasePath("cvorai.db").path, null, SQLiteDatabase.OPEN_READWRITE).use(block)

/**
 * Reads the first column of the first row, as a COUNT(*) query returns.
 */
fun count(query: String, vararg args: String): Int =
    appDb { db -> db.rawQuery(query, args).use { it.moveToFirst(); it.getInt(0) } }

/** Starts the application class again on the same files, as a later launch would. */
fun launchAgain(): CvoraiApplication = CvoraiApplication().apply {
    // attach is not public, so it is called by reflection with the running app's base context,
    // which reuses its database and preference files.
    ReflectionHelpers.callInstanceMethod<Unit>(this, "attach", ClassParameter.from(Context::class.java, app.baseContext))
    onCreate()
}
