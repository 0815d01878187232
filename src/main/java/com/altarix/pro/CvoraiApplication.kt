/*
 * Builds the process-wide dependencies once: a Room database, a resume repository over it, a
 * placeholder AI service and a PDF exporter, exposed as lateinit properties with private setters.
 * On first launch it then seeds a demo resume into an empty store, blocking onCreate until that
 * work is done.
 */
package com.altarix.pro

import android.app.Application
import androidx.room.Room
import com.altarix.pro.data.export.ResumePdfExporter
import com.altarix.pro.data.local.CvoraiDatabase
import com.altarix.pro.data.local.DatabaseMigrations
import com.altarix.pro.data.preferences.AppPreferences
import com.altarix.pro.data.repository.ResumeRepository
import com.altarix.pro.domain.ai.AiResumeService
import com.altarix.pro.domain.ai.DummyAiResumeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class CvoraiApplication : Application() {
    lateinit var resumeRepository: ResumeRepository
        private set

    lateinit var aiResumeService: AiResumeService
        private set

    lateinit var pdfExporter: ResumePdfExporter
        private set

    override fun onCreate() {
        super.onCreate()
        // Migration 1→2 is applied on upgrade, while any version change without a registered
        // migration path recreates the database and loses the stored resumes.
        val database = Room.databaseBuilder(
            applicationContext,
            CvoraiDatabase::class.java,
            "cvorai.db",
        ).addMigrations(DatabaseMigrations.MIGRATION_1_2)
            .fallbackToDestructiveMigration(true)
            .build()

        resumeRepository = ResumeRepository(database.resumeDao(), database)
        aiResumeService = DummyAiResumeService()
        pdfExporter = ResumePdfExporter(applicationContext)

        // First launch only: seed a demo resume when the store is empty; failures are swallowed.
        runBlocking(Dispatchers.IO) {
            runCatching {
                val prefs = AppPreferences(this@CvoraiApplication)
                if (!prefs.isInitialBootstrapComplete()) {
                    val currentCount = resumeRepository.resumeCount()
                    if (currentCount == 0) {
                        resumeRepository.seedDemoResume()
                    }
                    // Runs only if counting and seeding did not throw, so a failed bootstrap is
                    // retried on the next launch; after that, seeding never repeats, even if every
                    // resume is deleted.
                    prefs.markInitialBootstrapComplete()
                }
            }
        }
    }
}
