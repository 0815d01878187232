/*
 * Loads one resume when created and exposes it, with the chosen template and export progress, as
 * one state flow for the preview screen. Every change goes through update on the private mutable
 * flow, so each handler copies the current state and alters only its own fields. Exporting needs
 * the resume to be loaded first. consumeExportedFile and clearExportError reset the one-shot
 * export result and error after the screen has handled them.
 */
package com.altarix.pro.ui.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.altarix.pro.R
import com.altarix.pro.data.export.ResumePdfExporter
import com.altarix.pro.data.repository.ResumeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ResumePreviewViewModel(
    private val repository: ResumeRepository,
    private val pdfExporter: ResumePdfExporter,
    private val resumeId: Long,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PreviewUiState(resumeId = resumeId))
    val uiState: StateFlow<PreviewUiState> = _uiState.asStateFlow()

    init {
        // Loading runs once, from init. A missing resume leaves details null and sets the
        // not-found error.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorRes = null) }
            val details = repository.getResumeOrNull(resumeId)
            if (details == null) {
                _uiState.update {
                    it.copy(isLoading = false, errorRes = R.string.error_resume_not_found)
                }
            } else {
                _uiState.update {
                    it.copy(details = details, isLoading = false, errorRes = null)
                }
            }
        }
    }

    fun selectTemplate(template: ResumeTemplate) {
        _uiState.update { it.copy(template = template) }
    }

    fun clearExportError() {
        _uiState.update { it.copy(exportErrorRes = null) }
    }

    fun consumeExportedFile() {
        _uiState.update { it.copy(lastExportedFile = null) }
    }

    fun exportPdf() {
        // Does nothing until the resume has loaded. Details and template are read before
        // launching, so the export uses the template selected at the moment of the call.
        val details = _uiState.value.details ?: return
        val template = _uiState.value.template
        viewModelScope.launch {
            _uiState.update { it.copy(isExportingPdf = true, exportErrorRes = null) }
            // The exporter runs on the IO dispatcher. Its Result is then handled back on the
            // ViewModel scope, which sets either the exported file or the error resource.
            val result = withContext(Dispatchers.IO) {
                pdfExporter.exportToFile(details, templateLabel = template.label)
            }
            result
                .onSuccess { file ->
                    _uiState.update {
                        it.copy(isExportingPdf = false, lastExportedFile = file)
                    }
                }
                .onFailure {
                    _uiState.update {
                        it.copy(isExportingPdf = false, exportErrorRes = R.string.error_export_pdf)
                    }
                }
        }
    }
}
