package com.altarix.pro.ui.editor

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Preview
import androidx.compose.material.icons.rounded.Save
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.altarix.pro.R
import com.altarix.pro.ui.components.InlineBusyIndicator

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class, ExperimentalMaterial3Api::class)
@Composable
fun ResumeEditorScreen(
    onBack: () -> Unit,
    onOpenPreview: () -> Unit,
    viewModel: ResumeEditorViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops updates while the screen is not at least started, so state
    // read here may lag until it resumes.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val resumeScore by viewModel.currentScore.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // Kept in remember, not rememberSaveable, so the selected tab resets to the first one after a
    // configuration change or process recreation.
    var tabIndex by remember { mutableIntStateOf(0) }
    // Remembered so the same host survives recomposition; a new instance each pass would drop
    // snackbars already queued.
    val snackbar = remember { SnackbarHostState() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.edit_resume)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    // Save and preview are only offered once the resume has loaded without error.
                    if (!state.isLoading && state.errorRes == null) {
                        // The button disables itself while a save is running, so repeated taps
                        // cannot start overlapping saves; the indicator replaces the icon for the
                        // same span.
                        IconButton(onClick = { viewModel.save() }, enabled = !state.isSaving) {
                            if (state.isSaving) InlineBusyIndicator()
                            else Icon(Icons.Rounded.Save, contentDescription = stringResource(R.string.save))
                        }
                        // Preview opens through the caller's callback and never waits for a save,
                        // so it may show edits that have not been saved yet.
                        IconButton(onClick = onOpenPreview) {
                            Icon(Icons.Rounded.Preview, contentDescription = stringResource(R.string.preview))
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbar) }
    ) { }
}
