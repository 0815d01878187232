/*
 * Backs the resume editor screen by holding every editable field of one resume in a single state
 * flow, loading it from the repository when created and writing it back on save. Field setters and
 * list row editors all change that one state through atomic updates, and a live score flow is
 * computed from it. Saving validates the name and email first, then resolves a title against the
 * titles already in use before the repository write. The AI actions send row or summary text to
 * the AI service and write the trimmed reply back, using busy markers and a shared error slot to
 * report progress.
 */
package com.altarix.pro.ui.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.altarix.pro.R
import com.altarix.pro.data.local.entity.EducationEntity
import com.altarix.pro.data.local.entity.ExperienceEntity
import com.altarix.pro.data.local.entity.ResumeEntity
import com.altarix.pro.data.local.entity.ResumeWithDetails
import com.altarix.pro.data.local.entity.SkillEntity
import com.altarix.pro.data.repository.ResumeRepository
import com.altarix.pro.domain.ai.AiResumeService
import com.altarix.pro.domain.model.JobRole
import com.altarix.pro.domain.scoring.ResumeScoreCalculator
import com.altarix.pro.domain.scoring.ResumeScoreResult
import com.altarix.pro.util.ResumeTitles
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The resume id is fixed per instance, so one instance edits exactly one stored resume for its
 * whole life.
 */
class ResumeEditorViewModel(
    application: Application,
    private val repository: ResumeRepository,
    private val aiResumeService: AiResumeService,
    private val resumeId: Long
) : AndroidViewModel(application) {

    /**
     * The single source of truth for the screen; every method below changes it only through
     * update, so each change is applied atomically to the latest value.
     */
    private val _uiState = MutableStateFlow(EditorUiState())
    val uiState: StateFlow<EditorUiState> = _uiState.asStateFlow()

    /** Derived live from [uiState] — no additional persisted state. */
    val resumeScore: StateFlow<ResumeScoreResult> = _uiState
        .map { s ->
            if (s.isLoading || s.errorRes != null || s.loadErrorRes != null) {
                // While loading, or while any load or action error is shown, the score is forced
                // to zero with no entries instead of scoring half-filled or default fields.
                ResumeScoreResult(0, emptyList())
            } else {
                // Recomputed on every state change while a collector is present; sharing stops
                // five seconds after the last subscriber leaves, so short pauses such as rotation
                // keep the running flow.
                ResumeScoreCalculator.fromEditorState(s)
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            ResumeScoreResult(0, emptyList())
        )

    init {
        // The load runs once per instance; until it finishes the state holds defaults with
        // isLoading set, which also pins the score at zero.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loadErrorRes = null) }
            // A missing resume turns into a not-found load error rather than an empty editor, and
            // no state is built from the database.
            val details = repository.getResumeOrNull(resumeId)
            if (details == null) {
                _uiState.update {
                    it.copy(isLoading = false, loadErrorRes = R.string.error_resume_not_found)
                }
            } else {
                _uiState.update {
                    // The whole state is replaced by the freshly mapped one, so any field or flag
                    // changed before the load finished is reset to its mapped or default value.
                    mapFromDb(details).copy(isLoading = false)
                }
            }
        }
    }

    /**
     * errorRes is the shared slot for AI action failures; the screen clears it after showing the
     * message.
     */
    fun clearError() {
        _uiState.update { it.copy(errorRes = null) }
    }

    /**
     * This and the next two consume one-shot save signals, so a message shown once is not shown
     * again when the state is collected anew.
     */
    fun consumeSaveSuccess() {
        _uiState.update { it.copy(saveSuccess = false) }
    }

    fun consumeSaveValidationFailed() {
        _uiState.update { it.copy(saveValidationFailed = false) }
    }

    fun consumeSaveFailed() {
        _uiState.update { it.copy(saveErrorRes = null) }
    }

    fun updateTitle(v: String) = _uiState.update { it.copy(title = v) }
    /**
     * Typing in the name clears its inline error and the failed-save flag right away, ahead of the
     * next validation.
     */
    fun updateFullName(v: String) =
        _uiState.update {
            it.copy(
                fullName = v,
                saveValidationFailed = false,
                nameError = null
            )
        }
    /**
     * Same as for the name: editing the email drops its inline error and the failed-save flag.
     */
    fun updateEmail(v: String) =
        _uiState.update {
            it.copy(
                email = v,
                saveValidationFailed = false,
                emailError = null
            )
        }
    fun updatePhone(v: String) = _uiState.update { it.copy(phone = v) }
    fun updateLocation(v: String) = _uiState.update { it.copy(location = v) }
    fun updateLinkedIn(v: String) = _uiState.update { it.copy(linkedIn = v) }
    fun updatePortfolio(v: String) = _uiState.update { it.copy(portfolio = v) }
    fun updateSummary(v: String) = _uiState.update { it.copy(summary = v) }

    /**
     * The role is stored first; the title may then be regenerated from it asynchronously.
     */
    fun updateTargetRole(roleId: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(targetRole = roleId) }
            // The state is read after the role update, so the title check below sees the latest
            // title.
            val s = _uiState.value
            val app = getApplication<Application>()
            val titleTrim = s.title.trim()
            // Only replace the title when it is empty or still an auto-generated placeholder.
            if (titleTrim.isNotEmpty() &&
                !ResumeTitles.isPlaceholderUntitledTitle(app, s.title)
            ) {
                return@launch
            }
            // The titles in use are fetched so the generated title does not collide with another
            // resume's title.
            val taken = repository.resumeTitlesForUniqueness(s.resumeId)
            // An empty requested title is passed so that resolve builds the title from the role
            // and the taken list alone.
            val newTitle = ResumeTitles.resolve(app, "", roleId, taken)
            _uiState.update { it.copy(title = newTitle) }
        }
    }

    /**
     * The new blank row goes at the end of the list; it is edited and removed later by its key.
     */
    fun addEducation() =
        _uiState.update { it.copy(education = it.education + EducationDraft()) }

    /**
     * The block turns the matching row into its new version; an unknown key leaves every row as it
     * was.
     */
    fun updateEducation(key: String, block: EducationDraft.() -> EducationDraft) {
        _uiState.update { s ->
            s.copy(
                education = s.education.map { e ->
                    if (e.key == key) e.block() else e
                }
            )
        }
    }

    /**
     * Every row with the given key is dropped; an unknown key changes nothing.
     */
    fun removeEducation(key: String) {
        _uiState.update { s -> s.copy(education = s.education.filterNot { it.key == key }) }
    }

    /**
     * Experience rows follow the same key-based add, update and remove rules as education rows.
     */
    fun addExperience() =
        _uiState.update { it.copy(experiences = it.experiences + ExperienceDraft()) }

    fun updateExperience(key: String, block: ExperienceDraft.() -> ExperienceDraft) {
        _uiState.update { s ->
            s.copy(
                experiences = s.experiences.map { e ->
                    if (e.key == key) e.block() else e
                }
            )
        }
    }

    fun removeExperience(key: String) {
        _uiState.update { s -> s.copy(experiences = s.experiences.filterNot { it.key == key }) }
    }

    /**
     * Skill rows follow the same key-based add, update and remove rules.
     */
    fun addSkill() =
        _uiState.update { it.copy(skills = it.skills + SkillDraft()) }

    fun updateSkill(key: String, block: SkillDraft.() -> SkillDraft) {
        _uiState.update { s ->
            s.copy(
                skills = s.skills.map { sk ->
                    if (sk.key == key) sk.block() else sk
                }
            )
        }
    }

    fun removeSkill(key: String) {
        _uiState.update { s -> s.copy(skills = s.skills.filterNot { it.key == key }) }
    }

    fun save() {
        // Validation runs synchronously on the caller, so on failure the inline errors and the
        // failed flag are set before any coroutine starts.
        if (!validate()) {
            _uiState.update { it.copy(saveValidationFailed = true) }
            return
        }
        viewModelScope.launch {
            // Earlier save results are cleared so the screen reacts only to this attempt.
            _uiState.update { it.copy(isSaving = true, saveSuccess = false, saveValidationFailed = false, saveErrorRes = null) }
            val s = _uiState.value
            // The title lookup and the write are wrapped together, so a failure in either reports
            // the same save error.
            val result = runCatching {
                val taken = repository.resumeTitlesForUniqueness(s.resumeId)
                val safeTitle = ResumeTitles.resolve(
                    getApplication<Application>(),
                    s.title,
                    s.targetRole,
                    taken
                )
                // toDetails reads the current state again and stamps updatedAt with the time of
                // the write.
                repository.saveResumeWithDetails(toDetails(safeTitle))
                safeTitle
            }
            result.onSuccess { finalTitle ->
                _uiState.update {
                    // The state takes the resolved title, so a blank or clashing title on screen
                    // is replaced by the stored one.
                    it.copy(saveSuccess = true, title = finalTitle)
                }
            }
            result.onFailure {
                _uiState.update {
                    it.copy(saveErrorRes = R.string.error_save_failed)
                }
            }
            // This runs after both the success and the failure branch, so the saving indicator
            // always ends.
            _uiState.update { it.copy(isSaving = false) }
        }
    }

    private fun validate(): Boolean {
        val s = _uiState.value
        val nameErr = if (s.fullName.isBlank()) "REQUIRED_NAME" else null
        val mailErr: String? = when {
            s.email.isBlank() -> "REQUIRED_EMAIL"
            !EMAIL_REGEX.matches(s.email.trim()) -> "INVALID_EMAIL"
            else -> null
        }
        _uiState.update { it.copy(nameError = nameErr, emailError = mailErr) }
        return nameErr == null && mailErr == null
    }

    fun aiGenerateExperience(key: String, hints: String) {
        viewModelScope.launch {
            val s = _uiState.value
            // If the row was removed, the call returns without setting any progress marker or
            // error.
            val exp = s.experiences.find { it.key == key } ?: return@launch
            val role = JobRole.fromId(s.targetRole)
            // aiGeneratingKey names the single row showing progress; a second request for another
            // row replaces it, and a request ending clears it only while it still names its row.
            _uiState.update { it.copy(errorRes = null, aiGeneratingKey = key) }
            // The service returns a Result; onSuccess and onFailure split the two outcomes without
            // throwing.
            aiResumeService.generateExperienceDescription(
                jobTitle = exp.jobTitle,
                company = exp.company,
                bulletHints = hints,
                role = role
            )
                .onSuccess { text ->
                    _uiState.update {
                        // The text goes only into the row with this key; if that row was removed
                        // during the call, no row changes.
                        it.copy(
                            aiGeneratingKey = it.aiGeneratingKey.takeUnless { k -> k == key },
                            experiences = it.experiences.map { e ->
                                if (e.key == key) e.copy(description = text.trim()) else e
                            }
                        )
                    }
                }
                .onFailure {
                    _uiState.update { it.copy(aiGeneratingKey = it.aiGeneratingKey.takeUnless { k -> k == key }, errorRes = R.string.error_ai_action) }
                }
        }
    }

    /**
     * Works like aiGenerateExperience, but also sends the row's current description so the service
     * can rewrite it.
     */
    fun aiImproveExperience(key: String, hints: String) {
        viewModelScope.launch {
            val s = _uiState.value
            val exp = s.experiences.find { it.key == key } ?: return@launch
            val role = JobRole.fromId(s.targetRole)
            _uiState.update { it.copy(errorRes = null, aiGeneratingKey = key) }
            aiResumeService.improveExperienceDescription(
                currentDescription = exp.description,
                jobTitle = exp.jobTitle,
                company = exp.company,
                bulletHints = hints,
                role = role
            )
                .onSuccess { text ->
                    _uiState.update {
                        it.copy(
                            aiGeneratingKey = it.aiGeneratingKey.takeUnless { k -> k == key },
                            experiences = it.experiences.map { e ->
                                if (e.key == key) e.copy(description = text.trim()) else e
                            }
                        )
                    }
                }
                .onFailure {
                    _uiState.update { it.copy(aiGeneratingKey = it.aiGeneratingKey.takeUnless { k -> k == key }, errorRes = R.string.error_ai_action) }
                }
        }
    }

    /**
     * aiSummaryBusy is one shared boolean, so with two summary requests running, whichever
     * finishes first clears it.
     */
    fun aiImproveSummary(roleFocus: String) {
        viewModelScope.launch {
            val s = _uiState.value
            val role = JobRole.fromId(s.targetRole)
            _uiState.update { it.copy(errorRes = null, aiSummaryBusy = true) }
            // The summary sent is the snapshot taken at launch; the reply replaces whatever the
            // summary holds when it arrives.
            aiResumeService.improveSummary(s.summary, roleFocus, role)
                .onSuccess { text ->
                    _uiState.update { it.copy(aiSummaryBusy = false, summary = text.trim()) }
                }
                .onFailure {
                    _uiState.update { it.copy(aiSummaryBusy = false, errorRes = R.string.error_ai_action) }
                }
        }
    }

    fun aiGenerateSummaryFromRole() {
        // Generation needs a valid name and email because both are sent to the service; on failure
        // it shows the same errors as a failed save.
        if (!validate()) {
            _uiState.update { it.copy(saveValidationFailed = true) }
            return
        }
        viewModelScope.launch {
            val s = _uiState.value
            val role = JobRole.fromId(s.targetRole)
            _uiState.update { it.copy(errorRes = null, aiSummaryBusy = true) }
            aiResumeService.generateSummaryFromRole(role, s.fullName, s.email)
                .onSuccess { text ->
                    _uiState.update { it.copy(aiSummaryBusy = false, summary = text.trim()) }
                }
                .onFailure {
                    _uiState.update { it.copy(aiSummaryBusy = false, errorRes = R.string.error_ai_action) }
                }
        }
    }

    /**
     * Builds the full resume with its child rows for the repository. createdAt is carried over
     * unchanged, and each child row points to the resume through resumeId.
     */
    private fun toDetails(resolvedTitle: String): ResumeWithDetails {
        val s = _uiState.value
        val resume = ResumeEntity(
            id = s.resumeId,
            title = resolvedTitle,
            fullName = s.fullName,
            email = s.email,
            phone = s.phone,
            location = s.location,
            linkedIn = s.linkedIn,
            portfolio = s.portfolio,
            summary = s.summary,
            targetRole = s.targetRole,
            createdAt = s.createdAt,
            updatedAt = System.currentTimeMillis()
        )
        return ResumeWithDetails(
            resume = resume,
            education = s.education.map { e ->
                EducationEntity(
                    resumeId = s.resumeId,
                    school = e.school,
                    degree = e.degree,
                    field = e.field,
                    startYear = e.startYear,
                    endYear = e.endYear,
                    description = e.description
                )
            },
            experiences = s.experiences.map { x ->
                ExperienceEntity(
                    resumeId = s.resumeId,
                    company = x.company,
                    jobTitle = x.jobTitle,
                    location = x.location,
                    startDate = x.startDate,
                    endDate = x.endDate,
                    description = x.description
                )
            },
            skills = s.skills.map { sk ->
                SkillEntity(
                    resumeId = s.resumeId,
                    name = sk.name,
                    level = sk.level
                )
            }
        )
    }

    /**
     * The child rows are rebuilt as drafts without passing a key, so each draft gets its type's
     * default key instead of a stored one.
     */
    private fun mapFromDb(d: ResumeWithDetails): EditorUiState {
        val r = d.resume
        return EditorUiState(
            resumeId = r.id,
            createdAt = r.createdAt,
            title = r.title,
            fullName = r.fullName,
            email = r.email,
            phone = r.phone,
            location = r.location,
            linkedIn = r.linkedIn,
            portfolio = r.portfolio,
            summary = r.summary,
            targetRole = r.targetRole,
            education = d.education.map {
                EducationDraft(
                    school = it.school,
                    degree = it.degree,
                    field = it.field,
                    startYear = it.startYear,
                    endYear = it.endYear,
                    description = it.description
                )
            },
            experiences = d.experiences.map {
                ExperienceDraft(
                    company = it.company,
                    jobTitle = it.jobTitle,
                    location = it.location,
                    startDate = it.startDate,
                    endDate = it.endDate,
                    description = it.description
                )
            },
            skills = d.skills.map {
                SkillDraft(name = it.name, level = it.level)
            }
        )
    }

    companion object {
        private val EMAIL_REGEX = Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    }
}
