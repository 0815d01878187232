package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.altarix.pro.ui.theme.Dimens

@Composable
private fun ExperienceCard(draft: ExperienceDraft, vm: ResumeEditorViewModel, isExperienceLoading: Boolean, summaryAiBusy: Boolean) {
    // The state object itself, not just its value, is passed down so child buttons can open and
    // close the dialog shared with this card.
    val showGenerateDialogState = remember { mutableStateOf(false) }
    var showGenerateDialog by showGenerateDialogState
    // Hints typed in the dialog survive recomposition and dialog reopen, since they live outside
    // the dialog.
    val hintsState = remember { mutableStateOf("") }
    // Either generation running blocks starting another, so only one AI request is in flight from
    // this card.
    val anyAiBusy = isExperienceLoading || summaryAiBusy

    Box(modifier = Modifier) {
        Card(
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
            elevation = CardDefaults.cardElevation(defaultElevation = Dimens.cardElevation),
        ) {
            ExperienceCardBody(draft, isExperienceLoading, vm, anyAiBusy, showGenerateDialogState)
        }
        // Modern loading overlay
        if (isExperienceLoading) {
            // matchParentSize makes the overlay cover the card exactly without changing the Box's
            // measured size.
            Box(
                modifier = Modifier.matchParentSize().padding(4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Card(
                    shape = MaterialTheme.shapes.large,
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.96f)
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp, pressedElevation = 10.dp)
                ) { StyledLoader() }
            }
        }
    }
    // Show generate dialog
    if (showGenerateDialog) {
        // The dialog sits outside the Box so it is not clipped or covered by the loading overlay.
        AlertDialog(
            // Keep the dialog open while generation is running
            onDismissRequest = { if (!isExperienceLoading) showGenerateDialog = false },
            confirmButton = {
                GenerateDialogConfirmButton(vm, draft, isExperienceLoading, hintsState, showGenerateDialogState)
            },
            dismissButton = {
                GenerateDialogDismissButton(isExperienceLoading, showGenerateDialogState)
            },
            title = { Text("Generate with AI") },
            text = {
                GenerateDialogText(isExperienceLoading, hintsState)
            },
        )
    }
}
