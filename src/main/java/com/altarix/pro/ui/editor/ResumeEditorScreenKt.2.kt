package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.altarix.pro.R
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape
import com.altarix.pro.ui.theme.altarixOutlinedTextFieldColors

// Body of an experience entry card: header row with a remove button, the company, job title,
// location, date and description fields, and the generate and enhance buttons.
@Composable
private fun ExperienceCardContent(
    draft: ExperienceDraft,
    isExperienceLoading: Boolean,
    vm: ResumeEditorViewModel,
    anyAiBusy: Boolean,
    showGenerateDialog: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.padding(Dimens.cardPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.experience_entry),
                style = MaterialTheme.typography.titleSmall,
            )
            IconButton(
                onClick = { vm.removeExperience(draft) },
                enabled = !isExperienceLoading,
            ) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
        }
        OutlinedTextField(
            value = draft.company,
            onValueChange = { vm.updateExperience(draft.copy(company = it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            label = { Text(stringResource(R.string.company)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = draft.jobTitle,
            onValueChange = { vm.updateExperience(draft.copy(jobTitle = it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            label = { Text(stringResource(R.string.job_title)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = draft.location,
            onValueChange = { vm.updateExperience(draft.copy(location = it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            label = { Text(stringResource(R.string.location)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        // The same fieldGap is used here as between the stacked fields, so the horizontal and
        // vertical spacing match.
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
            OutlinedTextField(
                value = draft.startDate,
                onValueChange = { vm.updateExperience(draft.copy(startDate = it)) },
                modifier = Modifier.weight(1f),
                enabled = !isExperienceLoading,
                label = { Text(stringResource(R.string.start_date)) },
                singleLine = true,
                colors = altarixOutlinedTextFieldColors(),
            )
            OutlinedTextField(
                value = draft.endDate,
                onValueChange = { vm.updateExperience(draft.copy(endDate = it)) },
                modifier = Modifier.weight(1f),
                enabled = !isExperienceLoading,
                label = { Text(stringResource(R.string.end_date)) },
                singleLine = true,
                colors = altarixOutlinedTextFieldColors(),
            )
        }
        OutlinedTextField(
            value = draft.description,
            onValueChange = { vm.updateExperience(draft.copy(description = it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            textStyle = MaterialTheme.typography.bodyMedium,
            label = { Text(stringResource(R.string.description)) },
            singleLine = false,
            minLines = 4,
            colors = altarixOutlinedTextFieldColors(),
        )
        FilledTonalButton(
            onClick = { showGenerateDialog.value = true },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !anyAiBusy,
            shape = altarixButtonShape(),
            elevation = ButtonDefaults.filledTonalButtonElevation(
                defaultElevation = 2.dp,
                pressedElevation = 4.dp,
            ),
            contentPadding = altarixButtonContentPadding(),
        ) {
            // The icon has no content description because the text beside it already names the
            // action.
            Icon(Icons.Filled.Bolt, contentDescription = null, modifier = Modifier.size(18.dp))
            Text(stringResource(R.string.generate_with_ai))
        }
        OutlinedButton(
            onClick = { vm.enhanceExperience(draft) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !anyAiBusy,
            shape = altarixButtonShape(),
            contentPadding = altarixButtonContentPadding(),
        ) {
            Icon(Icons.Filled.AutoFixHigh, contentDescription = null, modifier = Modifier.size(18.dp))
            Text(stringResource(R.string.enhance_with_ai))
        }
    }
}
