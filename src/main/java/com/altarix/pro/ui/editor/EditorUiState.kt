package com.altarix.pro.ui.editor

/**
 * The editor's whole draft and its flags. Error fields hold string-resource ids; nameError and
 * emailError hold validation codes that the screen maps to text.
 */
data class EditorUiState(
    val resumeId: Long = 0L,
    val createdAt: Long = 0L,
    val isLoading: Boolean = true,
    val loadErrorRes: Int? = null,
    val title: String = "",
    val fullName: String = "",
    val email: String = "",
    val phone: String = "",
    val location: String = "",
    val linkedIn: String = "",
    val portfolio: String = "",
    val summary: String = "",
    val targetRole: String = "",
    val education: List<EducationDraft> = emptyList(),
    val experiences: List<ExperienceDraft> = emptyList(),
    val skills: List<SkillDraft> = emptyList(),
    val nameError: String? = null,
    val emailError: String? = null,
    val isSaving: Boolean = false,
    val saveSuccess: Boolean = false,
    val saveValidationFailed: Boolean = false,
    val saveErrorRes: Int? = null,
    val errorRes: Int? = null,
    val aiSummaryBusy: Boolean = false,
    val aiGeneratingKey: String? = null,
)
