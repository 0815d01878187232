package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.altarix.pro.R
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape

// Education entry edit helpers: each replaces one field of the draft with the given key.

private fun removeEducationEntry(vm: ResumeEditorViewModel, draft: EducationDraft) {
    vm.removeEducation(draft.key)
}

/**
 * These helpers change a single field through the view model, matched by the draft's key, and
 * leave every other field of the entry as it was.
 */
private fun updateEducationText1(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { it.copy(text1 = v) }
}

private fun updateEducationText2(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { it.copy(text2 = v) }
}

private fun updateEducationText3(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { it.copy(text3 = v) }
}

private fun updateEducationText4(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { it.copy(text4 = v) }
}

private fun updateEducationText5(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { it.copy(text5 = v) }
}

private fun updateEducationText6(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { it.copy(text6 = v) }
}

// ── Experience tab ──

@Composable
private fun ExperienceTab(state: EditorUiState, vm: ResumeEditorViewModel) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The weight on the list lets it take the space left above the add row, so the add button
        // stays pinned at the bottom while the entries scroll.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(Dimens.screenHorizontal),
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
        ) {
            // Items are keyed by the draft's key rather than by position, so removing or adding an
            // entry keeps each card's field state with its own draft instead of shifting it onto a
            // neighbour.
            items(state.experiences, key = { it.key }) { draft ->
                ExperienceItemCard(
                    draft = draft,
                    indexLabel = stringResource(
                        R.string.editor_experience_index_label,
                        state.experiences.indexOfFirst { it.key == draft.key } + 1,
                    ),
                    removeContentDescription = stringResource(
                        R.string.editor_experience_remove_cd,
                    ),
                    onRemove = { vm.removeExperience(draft.key) },
                    onRoleChange = { vm.updateExperience(draft.key) { d -> d.copy(role = it) } },
                    onCompanyChange = { vm.updateExperience(draft.key) { d -> d.copy(company = it) } },
                    onLocationChange = { vm.updateExperience(draft.key) { d -> d.copy(location = it) } },
                    onStartChange = { vm.updateExperience(draft.key) { d -> d.copy(startDate = it) } },
                    onEndChange = { vm.updateExperience(draft.key) { d -> d.copy(endDate = it) } },
                    onDescriptionChange = { vm.updateExperience(draft.key) { d -> d.copy(description = it) } },
                    onMonthsChange = { vm.updateExperience(draft.key) { d -> d.copy(monthsExperience = it) } },
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.screenHorizontal),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A method reference is passed, so each tap appends one new experience draft through
            // the view model; this screen never builds the entry itself.
            OutlinedButton(
                onClick = vm::addExperience,
                modifier = Modifier.defaultMinSize(minHeight = Dimens.buttonMinHeight),
                shape = altarixButtonShape(),
                contentPadding = altarixButtonContentPadding(),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no content description because the text beside it already names
                    // the action for accessibility services.
                    Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(Dimens.rowGap))
                    Text(stringResource(R.string.editor_experience_add))
                }
            }
        }
    }
}

/**
 * This card is stateless: it only renders the draft and forwards changes, so all edits go through
 * the callbacks given by the caller.
 */
@Composable
private fun ExperienceItemCard(
    draft: ExperienceDraft,
    indexLabel: String,
    removeContentDescription: String,
    onRemove: () -> Unit,
    onRoleChange: (String) -> Unit,
    onCompanyChange: (String) -> Unit,
    onLocationChange: (String) -> Unit,
    onStartChange: (String) -> Unit,
    onEndChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onMonthsChange: (String) -> Unit,
) {
    AppCard {
        Column(verticalArrangement = Arrangement.spacedBy(Dimens.rowGap)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight pushes the delete button to the end of the row, whatever the label's
                // length.
                Text(
                    text = indexLabel,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f),
                )
                // The delete button runs onRemove at once, with no confirmation step on this card.
                IconButton(onClick = onRemove) {
                    Icon(
                        Icons.Default.Delete,
                        contentDescription = removeContentDescription,
                        tint = MaterialTheme.colorScheme.error,
                    )
                }
            }
            EditorField(
                value = draft.role,
                onValueChange = onRoleChange,
                label = { Text(stringResource(R.string.editor_experience_role)) },
                modifier = Modifier.fillMaxWidth(),
            )
            EditorField(
                value = draft.company,
                onValueChange = onCompanyChange,
                label = { Text(stringResource(R.string.editor_experience_company)) },
                modifier = Modifier.fillMaxWidth(),
            )
            EditorField(
                value = draft.location,
                onValueChange = onLocationChange,
                label = { Text(stringResource(R.string.editor_experience_location)) },
                modifier = Modifier.fillMaxWidth(),
            )
            EditorField(
                value = draft.startDate,
                onValueChange = onStartChange,
                label = { Text(stringResource(R.string.editor_experience_start)) },
                modifier = Modifier.fillMaxWidth(),
            )
            EditorField(
                value = draft.endDate,
                onValueChange = onEndChange,
                label = { Text(stringResource(R.string.editor_experience_end)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // The months field takes free text like the others; nothing on this card checks that
            // it is a number.
            EditorField(
                value = draft.monthsExperience,
                onValueChange = onMonthsChange,
                label = { Text(stringResource(R.string.editor_experience_months)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // The description field grows from three lines up to eight before it scrolls, which
            // fits longer multi-line entries.
            EditorField(
                value = draft.description,
                onValueChange = onDescriptionChange,
                label = { Text(stringResource(R.string.editor_experience_description)) },
                modifier = Modifier.fillMaxWidth(),
                minLines = 3,
                maxLines = 8,
            )
        }
    }
}
