/*
 * Robolectric unit tests for the editor's rules, run against the app instance and its database.
 * They cover title uniqueness and placeholder detection, score percent and suggestion order, and
 * name and email validation. They also cover the AI error path, saving that replaces child rows,
 * and the dummy AI's text shapes and cancellation. Tests either build a ResumeEditorViewModel and
 * poll its uiState with waitFor, or call the repository and domain objects directly and check rows
 * by SQL through count.
 */
package com.altarix.pro

import androidx.lifecycle.viewmodel.CreationExtras
import com.altarix.pro.domain.ai.AiResumeService
import com.altarix.pro.domain.ai.DummyAiResumeService
import com.altarix.pro.domain.model.JobRole
import com.altarix.pro.domain.scoring.ResumeScoreCalculator
import com.altarix.pro.domain.scoring.ResumeScoreCalculator.SuggestionId
import com.altarix.pro.ui.editor.EditorUiState
import com.altarix.pro.ui.editor.EducationDraft
import com.altarix.pro.ui.editor.ExperienceDraft
import com.altarix.pro.ui.editor.ResumeEditorViewModel
import com.altarix.pro.ui.editor.SkillDraft
import com.altarix.pro.ui.util.AppViewModelFactory
import com.altarix.pro.util.ResumeTitles
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorRulesTest {
    /**
     * Read through count, so this is the first column of the query's first row: the id of a stored
     * resume.
     */
    private val demoId get() = count("SELECT id FROM resumes LIMIT 1").toLong()

    @Test
    fun titlesAreMadeUniqueAndPlaceholdersRecognised() {
        // Input and existing titles are compared after trimming, and blank existing titles claim
        // nothing, so " CV " comes back as "CV". With "CV" and "CV 1" taken, the next free suffix
        // is 2.
        assertEquals("CV", ResumeTitles.ensureUnique(" CV ", listOf("  ", "Other")))
        assertEquals("CV 2", ResumeTitles.ensureUnique("CV", listOf(" CV ", "CV 1")))
        // A blank title is rejected.
        assertThrows(IllegalArgumentException::class.java) { ResumeTitles.ensureUnique(" ", emptyList()) }
        assertEquals("Mine", ResumeTitles.resolve(app, " Mine ", "data", emptyList()))
        // With no title given, resolve builds one from the role key, here "data" to "Data Analyst
        // Resume", and adds 1 because that title exists. With no role either, it falls back to "My
        // resume".
        assertEquals("Data Analyst Resume 1", ResumeTitles.resolve(app, "", "data", listOf("Data Analyst Resume")))
        assertEquals("My resume", ResumeTitles.resolve(app, "", "", emptyList()))
        // A placeholder is the untitled text alone or followed by a space and digits, after
        // trimming. A missing space or a non-digit suffix makes it a real title.
        listOf("", "Untitled resume", " Untitled resume 12 ").forEach { assertTrue(it, ResumeTitles.isPlaceholderUntitledTitle(app, it)) }
        listOf("Untitled resume2", "Untitled resume x", "My CV").forEach { assertFalse(it, ResumeTitles.isPlaceholderUntitledTitle(app, it)) }
    }

    @Test
    fun scoreKeepsTheCheckOrderAndShowsAtMostFiveSuggestions() {
        // With loading off and every field empty, the score is 0 and the list stops after five
        // suggestions, in the order the checks run.
        val empty = ResumeScoreCalculator.fromEditorState(EditorUiState(isLoading = false))
        assertEquals(0, empty.percent)
        assertEquals(
            listOf(SuggestionId.ADD_FULL_NAME, SuggestionId.ADD_EMAIL, SuggestionId.ADD_PHONE, SuggestionId.ADD_SUMMARY, SuggestionId.ADD_EDUCATION),
            empty.suggestions,
        )
        // The default EditorUiState has isLoading true, and a loading state scores 0 with no
        // suggestions even though a name is set.
        val loading = ResumeScoreCalculator.fromEditorState(EditorUiState(fullName = "Jane"))
        assertEquals(0 to emptyList<String>(), loading.percent to loading.suggestions)
    }

    @Test
    fun scoreTiersFollowTheAmountWritten() {
        val base = EditorUiState(isLoading = false, fullName = "Jane", email = "jane@example", summary = "Short.")
        val partial = ResumeScoreCalculator.fromEditorState(
            base.copy(
                experiences = listOf(ExperienceDraft(company = "Acme", jobTitle = "Dev", description = "x".repeat(100))),
                skills = List(3) { SkillDraft(name = "S$it") },
            ),
        )
        // name 12, summary 8, experience 12 + 10, three skills 12
        assertEquals(54, partial.percent)
        // The email lacks a top-level domain, so it earns nothing and yields FIX_EMAIL; five
        // suggestions fill the list, so later ones are cut.
        assertEquals(
            listOf(SuggestionId.FIX_EMAIL, SuggestionId.ADD_PHONE, SuggestionId.IMPROVE_SUMMARY, SuggestionId.ADD_EDUCATION, SuggestionId.EXPAND_EXPERIENCE),
            partial.suggestions,
        )
        // A trimmed, well-formed email, a 120-character summary, a 280-character description and
        // six skills reach 100 with nothing left to suggest.
        val full = ResumeScoreCalculator.fromEditorState(
            base.copy(
                email = " jane@example.com ", phone = "1", location = "Berlin", linkedIn = "in/jane", summary = "s".repeat(120),
                education = listOf(EducationDraft(school = "MIT", degree = "BSc")),
                experiences = listOf(ExperienceDraft(company = "Acme", jobTitle = "Dev", description = "x".repeat(280))),
                skills = List(6) { SkillDraft(name = "S$it") },
            ),
        )
        assertEquals(100 to emptyList<String>(), full.percent to full.suggestions)
    }

    @Test
    fun validationNeedsANameAndAWellFormedEmail() {
        // The view model comes from the factory for a new empty resume, so every field starts
        // blank.
        val vm = AppViewModelFactory.editor(app, app.resumeRepository.let { runBlocking { it.createEmptyResume("") } })
            .create(ResumeEditorViewModel::class.java, CreationExtras.Empty)
        waitFor { !vm.uiState.value.isLoading }
        vm.save()
        // Saving with blank fields sets both error codes and the failed flag.
        assertEquals("REQUIRED_NAME" to "REQUIRED_EMAIL", vm.uiState.value.let { it.nameError to it.emailError })
        assertTrue(vm.uiState.value.saveValidationFailed)
        vm.updateFullName("Jane")
        // Editing the name clears its error at once, without another save.
        assertNull(vm.uiState.value.nameError)
        // No dot after the domain, a one-letter top-level domain and a space in the local part
        // each fail. The AI summary action runs the same validation, so it checks the email
        // without saving.
        listOf("jane@example", "jane@example.c", "jane doe@example.com").forEach {
            vm.updateEmail(it)
            vm.aiGenerateSummaryFromRole()
            assertEquals(it, "INVALID_EMAIL", vm.uiState.value.emailError)
        }
        // Surrounding spaces, a plus tag and subdomains pass. The row is looked up with the spaces
        // kept, so the email is stored as typed.
        vm.updateEmail(" jane.doe+cv@mail.example.org ")
        vm.save()
        waitFor { vm.uiState.value.saveSuccess }
        assertEquals(1, count("SELECT COUNT(*) FROM resumes WHERE email = ?", " jane.doe+cv@mail.example.org "))
    }

    @Test
    fun aFailedAiRequestShowsTheAiErrorAndEndsTheBusyState() {
        // Every call fails with the same exception, so each AI action takes its failure path.
        val failing = object : AiResumeService {
            private fun fail(): Result<String> = Result.failure(IllegalStateException("offline"))
            override suspend fun improveSummary(currentSummary: String, roleFocus: String, role: JobRole) = fail()
            override suspend fun generateExperienceDescription(jobTitle: String, company: String, bulletHints: String, role: JobRole) = fail()
            override suspend fun improveExperienceDescription(currentDescription: String, jobTitle: String, company: String, bulletHints: String, role: JobRole) = fail()
            override suspend fun generateSummaryFromRole(role: JobRole, fullName: String, email: String) = fail()
        }
        // Built directly instead of through the factory so the failing service can be passed in.
        val vm = ResumeEditorViewModel(app, app.resumeRepository, failing, demoId)
        waitFor { !vm.uiState.value.isLoading }
        val summary = vm.uiState.value.summary
        // The failure must set the AI error, end aiSummaryBusy and leave the summary as it was.
        vm.aiImproveSummary("")
        waitFor { vm.uiState.value.errorRes == R.string.error_ai_action }
        assertFalse(vm.uiState.value.aiSummaryBusy)
        assertEquals(summary, vm.uiState.value.summary)
        // Cleared first so the next wait cannot pass on the earlier error.
        vm.clearError()
        vm.aiImproveExperience(vm.uiState.value.experiences.first().key, "")
        waitFor { vm.uiState.value.errorRes == R.string.error_ai_action }
        // The per-entry busy key is cleared too, so no experience entry stays marked as
        // generating.
        assertNull(vm.uiState.value.aiGeneratingKey)
    }

    @Test
    fun savingReplacesTheRowsInsteadOfAppendingThem() {
        val id = demoId
        val details = runBlocking { app.resumeRepository.getResumeOrNull(id)!! }
        // Saving the same details twice must leave the same rows, which holds only if each save
        // replaces the resume's child rows.
        repeat(2) {
            runBlocking { app.resumeRepository.saveResumeWithDetails(details.copy(experiences = details.experiences.take(1))) }
        }
        assertEquals(1, count("SELECT COUNT(*) FROM education WHERE resumeId = ?", "$id"))
        // Experience holds just the one entry passed in, not one per save.
        assertEquals(1, count("SELECT COUNT(*) FROM experience WHERE resumeId = ?", "$id"))
        assertEquals(5, count("SELECT COUNT(*) FROM resume_skills WHERE resumeId = ?", "$id"))
    }

    @Test
    fun dummyAiWritesEachModeFromItsInputs() = runBlocking {
        val ai = DummyAiResumeService(0, 0)
        val generated = ai.generateExperienceDescription("Engineer", "Acme", "payments", JobRole.Data).getOrThrow().lines()
        // Generation gives exactly three lines, each a bullet.
        assertEquals(3, generated.size)
        assertTrue(generated.all { it.startsWith("• ") })
        // Improving drops the blank line, keeps an existing bullet and adds one to bare lines,
        // returning four lines from three written ones.
        val improved = ai.improveExperienceDescription("Line one\n\n• Line two\nLine three", "", "", "", JobRole.Sales).getOrThrow().lines()
        assertEquals(listOf("• Line one", "• Line two"), improved.take(2))
        assertEquals(4, improved.size)
        // The summary's trailing period and space are removed before a blank line starts the next
        // part.
        assertEquals("Led teams\n\n", ai.improveSummary("Led teams. ", "fintech", JobRole.Manager).getOrThrow().take(11))
        val summary = ai.generateSummaryFromRole(JobRole.Developer, "Jane Doe", " ").getOrThrow()
        // With a blank email, the result has no blank line but still contains the name sentence.
        assertTrue(summary.contains("Jane Doe looks for roles") && !summary.contains("\n\n"))
    }

    @Test
    fun dummyAiCancelledDuringItsDelayEndsTheCallerCancelled() = runBlocking {
        var result: Result<String>? = null
        // If the call returned a failure Result, result would be set. Staying null shows that
        // cancellation leaves the service as a thrown CancellationException.
        val job = launch { result = DummyAiResumeService(10_000, 10_000).improveSummary("x", "", JobRole.Other) }
        delay(50)
        job.cancel()
        job.join()
        assertNull(result)
    }
}
