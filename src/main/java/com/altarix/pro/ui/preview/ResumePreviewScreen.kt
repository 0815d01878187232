/*
 * Reads the preview view model's state and shows one of three bodies: a loading view, an error
 * banner with a hint, or the resume drawn in the selected template under a row of template chips.
 * Export and template choice go to the view model as calls, and their outcomes come back as state
 * fields. Two effects turn the one-shot fields, an export error and an exported file, into a
 * snackbar or a share attempt. They then clear those fields through the view model, so neither
 * repeats on recomposition.
 */
package com.altarix.pro.ui.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.altarix.pro.R
import com.altarix.pro.ui.components.ErrorBanner
import com.altarix.pro.ui.components.FullScreenLoading
import com.altarix.pro.ui.components.InlineBusyIndicator
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.util.sharePdf

/**
 * Shows the resume in the chosen template; the export action writes a PDF and hands it to the
 * share sheet once.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResumePreviewScreen(viewModel: ResumePreviewViewModel, onBack: () -> Unit) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the same snackbar host survives recomposition.
    val snackbar = remember { SnackbarHostState() }

    // Keyed on the error id. Clearing it sets the key to null, which restarts the effect and falls
    // through the null check. showSnackbar suspends until the snackbar is gone, so the error is
    // cleared only after it has been shown.
    LaunchedEffect(state.exportErrorRes) {
        val res = state.exportErrorRes
        if (res != null) {
            snackbar.showSnackbar(context.getString(res))
            viewModel.clearExportError()
        }
    }

    // The file is consumed after the share attempt, so it is offered once.
    LaunchedEffect(state.lastExportedFile) {
        // After consumeExportedFile the key turns null, and the restarted effect returns here at
        // once.
        val file = state.lastExportedFile ?: return@LaunchedEffect
        // A false result from sharePdf shows the share error; the file is consumed below either
        // way.
        if (!sharePdf(context, file)) {
            snackbar.showSnackbar(context.getString(R.string.error_share_pdf))
        }
        viewModel.consumeExportedFile()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.preview_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    if (state.details != null) {
                        // Disabled while exporting, so a second tap cannot start another export;
                        // the action appears only once details are loaded.
                        TextButton(onClick = viewModel::exportPdf, enabled = !state.isExportingPdf) {
                            if (state.isExportingPdf) {
                                InlineBusyIndicator()
                                Spacer(Modifier.width(Dimens.fieldGap))
                                Text(stringResource(R.string.pdf_exporting))
                            } else {
                                Text(stringResource(R.string.export_pdf))
                            }
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        val details = state.details
        // isLoading is checked first, so null details during loading show the spinner rather than
        // the error.
        when {
            state.isLoading -> FullScreenLoading(stringResource(R.string.loading_resume))
            details == null -> Column(
                modifier = Modifier.padding(padding).padding(Dimens.screenHorizontal),
                verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
            ) {
                // Falls back to the not-found message when no error id is set; the banner's button
                // leaves through onBack.
                ErrorBanner(stringResource(state.errorRes ?: R.string.error_resume_not_found), onBack)
                Text(stringResource(R.string.preview_error_hint), style = MaterialTheme.typography.bodyMedium)
            }
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(Dimens.screenHorizontal),
                verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
            ) {
                Text(stringResource(R.string.template_label), style = MaterialTheme.typography.labelLarge)
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.chipRowSpacing)) {
                    // One chip per ResumeTemplate entry, in declaration order; the entry equal to
                    // state.template shows as selected.
                    ResumeTemplate.entries.forEach { template ->
                        FilterChip(
                            selected = state.template == template,
                            onClick = { viewModel.selectTemplate(template) },
                            label = { Text(template.label) },
                        )
                    }
                }
                // Draws the loaded details in the chosen template below the chips, inside the
                // scrolling column.
                ResumeTemplateContent(details, state.template)
            }
        }
    }
}
