package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.altarix.pro.R
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixOutlinedTextFieldColors

/**
 * One editable card for a single education entry; every edit is routed to the view model by
 * draft.id, so the card holds no state of its own and redraws from whatever draft it is given.
 */
@Composable
private fun EducationCard(
    draft: EducationDraft,
    vm: ResumeEditorViewModel,
) {
    Card {
        Column(
            modifier = Modifier.padding(Dimens.cardPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
        ) {
            // SpaceBetween pins the title left and the delete button right across the full card
            // width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = stringResource(R.string.education_entry), style = MaterialTheme.typography.titleSmall)
                // Removal is by id, not by position, so it still hits the right entry if the list
                // reorders before the click lands.
                IconButton(onClick = { vm.onEducationRemoved(draft.id) }) {
                    Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.remove))
                }
            }
            OutlinedTextField(
                value = draft.school,
                onValueChange = { vm.onEducationChanged(draft.id) { d -> d.copy(school = it) } },
                label = { Text(stringResource(R.string.label_school)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = altarixOutlinedTextFieldColors(),
            )
            OutlinedTextField(
                value = draft.degree,
                onValueChange = { vm.onEducationChanged(draft.id) { d -> d.copy(degree = it) } },
                label = { Text(stringResource(R.string.label_degree)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = altarixOutlinedTextFieldColors(),
            )
            OutlinedTextField(
                value = draft.field,
                onValueChange = { vm.onEducationChanged(draft.id) { d -> d.copy(field = it) } },
                label = { Text(stringResource(R.string.label_field_of_study)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = altarixOutlinedTextFieldColors(),
            )
            // Both year fields take weight(1f) and split the row evenly; they are plain strings,
            // so any text, including empty, is passed through unchecked.
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                OutlinedTextField(
                    value = draft.startYear,
                    onValueChange = { vm.onEducationChanged(draft.id) { d -> d.copy(startYear = it) } },
                    label = { Text(stringResource(R.string.label_start_year)) },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    colors = altarixOutlinedTextFieldColors(),
                )
                OutlinedTextField(
                    value = draft.endYear,
                    onValueChange = { vm.onEducationChanged(draft.id) { d -> d.copy(endYear = it) } },
                    label = { Text(stringResource(R.string.label_end_year)) },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    colors = altarixOutlinedTextFieldColors(),
                )
            }
            // Unlike the other fields this one is not single-line, so it can grow and accept
            // newlines, starting at two lines tall.
            OutlinedTextField(
                value = draft.description,
                onValueChange = { vm.onEducationChanged(draft.id) { d -> d.copy(description = it) } },
                label = { Text(stringResource(R.string.label_description)) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodyMedium,
                minLines = 2,
                colors = altarixOutlinedTextFieldColors(),
            )
        }
    }
}
