package com.altarix.pro.ui.home

import com.altarix.pro.data.local.entity.ResumeEntity

/**
 * Starts in the loading state with no resumes and no error.
 */
data class HomeUiState(
    val resumes: List<ResumeEntity> = emptyList(),
    val isLoading: Boolean = true,
    val isCreating: Boolean = false,
    /** String-resource id of the error message, or null when there is none. */
    val errorRes: Int? = null,
)
