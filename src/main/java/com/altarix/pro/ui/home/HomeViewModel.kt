/*
 * Exposes home-screen state as a StateFlow that starts from HomeUiState() and changes only through
 * _uiState.update. The init block keeps the resumes list in step with the repository's stream.
 * createResume and deleteResume run repository calls in viewModelScope and report failures by
 * setting errorRes to a string resource id. The screen clears a shown error by calling clearError.
 */
package com.altarix.pro.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.altarix.pro.R
import com.altarix.pro.data.repository.ResumeRepository
import com.altarix.pro.util.ResumeTitles
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    application: Application,
    private val repository: ResumeRepository,
) : AndroidViewModel(application) {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            repository.observeResumes()
                .catch {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorRes = R.string.error_load_resumes,
                        )
                    }
                }
                .collect { resumes ->
                    _uiState.update {
                        it.copy(
                            resumes = resumes,
                            isLoading = false,
                            errorRes = null,
                        )
                    }
                }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(errorRes = null) }
    }

    fun createResume(onCreated: (Long) -> Unit) {
        viewModelScope.launch {
            // errorRes is cleared first so that an earlier error is not still shown while this
            // attempt runs.
            _uiState.update { it.copy(isCreating = true, errorRes = null) }
            runCatching {
                val existingTitles = repository.resumeTitlesForUniqueness(0L)
                val title = ResumeTitles.ensureUnique(
                    getApplication<Application>().getString(R.string.untitled_resume),
                    existingTitles,
                )
                repository.createEmptyResume(title)
            }.onSuccess { id ->
                onCreated(id)
            }.onFailure {
                _uiState.update { state -> state.copy(errorRes = R.string.error_create_resume) }
            }
            // This runs after both the success and the failure branch, so isCreating is reset
            // however creation ended.
            _uiState.update { it.copy(isCreating = false) }
        }
    }

    fun deleteResume(id: Long) {
        viewModelScope.launch {
            // On success nothing is written here, so the list changes only when the collector in
            // init receives a new emission.
            runCatching { repository.deleteResume(id) }
                .onFailure {
                    _uiState.update { state -> state.copy(errorRes = R.string.error_delete_resume) }
                }
        }
    }
}
