/*
 * Holds everything the resume preview screen renders: the loaded resume, the chosen template,
 * loading and error string resources, and PDF export progress and result.
 */
package com.altarix.pro.ui.preview

import androidx.annotation.StringRes
import com.altarix.pro.data.local.entity.ResumeWithDetails
import java.io.File

data class PreviewUiState(
    val resumeId: Long = 0L,
    val details: ResumeWithDetails? = null,
    val template: ResumeTemplate = ResumeTemplate.Classic,
    val isLoading: Boolean = true,
    @param:StringRes val errorRes: Int? = null,
    val isExportingPdf: Boolean = false,
    @param:StringRes val exportErrorRes: Int? = null,
    val lastExportedFile: File? = null,
)
