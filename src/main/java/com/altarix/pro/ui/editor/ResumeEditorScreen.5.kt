package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.altarix.pro.R
import com.altarix.pro.domain.model.JobRole
import com.altarix.pro.ui.theme.Dimens

// One item per job role, keyed by the role id.
private fun LazyListScope.jobRoleItems(state: EditorUiState, vm: ResumeEditorViewModel) {
    // Keys must be unique and stable across recompositions; two entries sharing an id would make
    // LazyColumn throw.
    items(JobRole.entries.toList(), key = { it.id }) { role ->
        JobRoleChip(role, state, vm)
    }
}

private fun onRoleFocusChange(roleFocus: MutableState<String>, value: String) {
    roleFocus.value = value
}

private fun generateSummary(vm: ResumeEditorViewModel) {
    vm.aiGenerateSummaryFromRole()
}

/**
 * Passes the current focus text at click time, so later edits to the field don't affect a request
 * already sent.
 */
private fun improveSummary(vm: ResumeEditorViewModel, roleFocus: MutableState<String>) {
    vm.aiImproveSummary(roleFocus.value)
}

@Composable
private fun NameErrorText(state: EditorUiState) {
    // Only the "REQUIRED_NAME" code renders text; any other or null error shows nothing under the
    // name field.
    if (state.fullNameError == "REQUIRED_NAME") {
        Text(text = stringResource(R.string.validation_name_required))
    }
}

@Composable
private fun EmailErrorText(state: EditorUiState) {
    // Unknown email error codes, including null, fall through to no text rather than a generic
    // message.
    when (state.emailError) {
        "REQUIRED_EMAIL" -> Text(text = stringResource(R.string.validation_email_required))
        "INVALID_EMAIL" -> Text(text = stringResource(R.string.validation_email_invalid))
        else -> Unit
    }
}

@Composable
private fun RowScope.GenerateSummaryButtonContent(state: EditorUiState) {
    // Both summary buttons read the same busy flag, so either request shows the spinner on both
    // buttons at once.
    if (state.aiSummaryBusy) {
        // Width and height are set to the same dimension so the spinner stays circular inside the
        // button row.
        CircularProgressIndicator(
            modifier = Modifier
                .width(Dimens.iconButtonSpinner)
                .height(Dimens.iconButtonSpinner),
            strokeWidth = 2.dp,
        )
        Spacer(Modifier.width(Dimens.fieldGap))
        Text(text = stringResource(R.string.ai_generating))
    } else {
        // Null description because the label text beside the icon already names the action for
        // accessibility.
        Icon(imageVector = Icons.Rounded.AutoAwesome, contentDescription = null)
        Spacer(Modifier.width(Dimens.gridSmall))
        Text(text = stringResource(R.string.auto_summary_ai))
    }
}

@Composable
private fun RowScope.ImproveSummaryButtonContent(state: EditorUiState) {
    if (state.aiSummaryBusy) {
        CircularProgressIndicator(
            modifier = Modifier
                .width(Dimens.iconButtonSpinner)
                .height(Dimens.iconButtonSpinner),
            strokeWidth = 2.dp,
        )
        Spacer(Modifier.width(Dimens.fieldGap))
        Text(text = stringResource(R.string.ai_generating))
    } else {
        Icon(imageVector = Icons.Rounded.AutoAwesome, contentDescription = null)
        Spacer(Modifier.width(Dimens.gridSmall))
        Text(text = stringResource(R.string.improve_summary_ai))
    }
}
