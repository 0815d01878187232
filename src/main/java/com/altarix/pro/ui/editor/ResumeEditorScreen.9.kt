package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.altarix.pro.R
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonShape
import com.altarix.pro.ui.theme.altarixOutlinedTextFieldColors

/**
 * Drafts are addressed by key, not by list position, so removing or editing one entry leaves the
 * others untouched.
 */
private fun deleteExperience(vm: ResumeEditorViewModel, draft: ExperienceDraft) {
  vm.removeExperience(draft.key)
}

private fun updateTitle(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  // Each field update copies the draft with one field changed; the view model applies the copy to
  // the draft with the same key.
  vm.updateExperience(draft.key) { it.copy(title = v) }
}

private fun updateCompany(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { it.copy(company = v) }
}

private fun updateLocation(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { it.copy(location = v) }
}

private fun updateStartDate(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { it.copy(startDate = v) }
}

private fun updateEndDate(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { it.copy(endDate = v) }
}

private fun updateDescription(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { it.copy(description = v) }
}

private fun openGenerateDialog(showGenerateDialog: MutableState<Boolean>) {
  showGenerateDialog.value = true
}

private fun improveExperience(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
) {
  // Improving passes an empty hint string, unlike generation, which passes the user's hints.
  vm.aiImproveExperience(draft.key, "")
}

private fun dismissGenerateDialog(
  isExperienceLoading: Boolean,
  showGenerateDialog: MutableState<Boolean>,
) {
  // While experience generation is loading the dialog cannot be dismissed, which matches the
  // disabled buttons and text field below.
  if (!isExperienceLoading) showGenerateDialog.value = false
}

@Composable
private fun AiExperienceInput(
  isExperienceLoading: Boolean,
  hints: MutableState<String>,
) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = stringResource(R.string.ai_experience_body),
      style = MaterialTheme.typography.bodyMedium,
    )
    Spacer(Modifier.height(Dimens.fieldGap))
    // The field is disabled during loading so hints cannot change while a request is running.
    OutlinedTextField(
      value = hints.value,
      onValueChange = { hints.value = it },
      modifier = Modifier.fillMaxWidth(),
      enabled = !isExperienceLoading,
      label = { Text(stringResource(R.string.ai_experience_hints)) },
      minLines = 2,
      colors = altarixOutlinedTextFieldColors(),
    )
  }
}

@Composable
private fun AiGenerateButton(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  isExperienceLoading: Boolean,
  hints: MutableState<String>,
  showGenerateDialog: MutableState<Boolean>,
) {
  // The click lambda is remembered only against vm and draft; it reads hints and
  // showGenerateDialog through their MutableState holders at click time, so the latest hint text
  // is sent even though the lambda is not rebuilt when the text changes.
  TextButton(
    onClick =
      remember(vm, draft) {
        {
          // Hints are passed before the dialog closes and the field is cleared, so the request
          // carries what the user typed; clearing first would send an empty string.
          vm.aiGenerateExperience(draft.key, hints.value)
          showGenerateDialog.value = false
          hints.value = ""
        }
      },
    enabled = !isExperienceLoading,
    shape = altarixButtonShape(),
  ) { Text(stringResource(R.string.ai_generate)) }
}

@Composable
private fun DismissGenerateButton(
  isExperienceLoading: Boolean,
  showGenerateDialog: MutableState<Boolean>,
) {
  TextButton(
    onClick = { showGenerateDialog.value = false },
    enabled = !isExperienceLoading,
    shape = altarixButtonShape(),
  ) { Text(stringResource(R.string.action_cancel)) }
}
