package com.altarix.pro.ui.editor

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.altarix.pro.R

// Title resources of the editor tabs, in tab order.
private val tabs = listOf(
    R.string.tab_personal,
    R.string.tab_education,
    R.string.tab_experience,
    R.string.tab_skills
)

@Composable
fun ResumeEditorScreen(
    viewModel: ResumeEditorViewModel,
    onBack: () -> Unit,
    onOpenPreview: () -> Unit
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val resumeScore by viewModel.resumeScore.collectAsStateWithLifecycle()
    // Kept with remember, not rememberSaveable, so the selected tab returns to the first on
    // configuration change.
    val tabIndex = remember { mutableIntStateOf(0) }
    val snackbar = remember { SnackbarHostState() }
    val context = LocalContext.current

    // showSnackbar suspends until the snackbar is dismissed, and only then is the flag consumed.
    // Consuming it changes the key, so the effect restarts with false and does nothing. Without
    // the reset, a second success would leave the key unchanged and show no snackbar.
    LaunchedEffect(state.saveSuccess) {
        if (state.saveSuccess) {
            snackbar.showSnackbar(context.getString(R.string.saved_detail))
            viewModel.consumeSaveSuccess()
        }
    }

    LaunchedEffect(state.saveValidationFailed) {
        if (state.saveValidationFailed) {
            snackbar.showSnackbar(context.getString(R.string.save_fix_validation))
            viewModel.consumeSaveValidationFailed()
        }
    }

    // Keyed on the resource id, so a different error restarts the effect. The same error twice
    // shows again only because clearError resets it to null first.
    LaunchedEffect(state.aiErrorRes) {
        val res = state.aiErrorRes
        if (res != null) {
            snackbar.showSnackbar(context.getString(res))
            viewModel.clearError()
        }
    }

    LaunchedEffect(state.saveFailedRes) {
        val res = state.saveFailedRes
        if (res != null) {
            snackbar.showSnackbar(context.getString(res))
            viewModel.consumeSaveFailed()
        }
    }

    Scaffold(
        topBar = { ResumeEditorTopBar(onBack, viewModel, onOpenPreview, state) },
        snackbarHost = { ResumeEditorSnackbarHost(snackbar) }
    ) { padding ->
        ResumeEditorBody(state, onBack, resumeScore, tabIndex, viewModel, padding)
    }
}
