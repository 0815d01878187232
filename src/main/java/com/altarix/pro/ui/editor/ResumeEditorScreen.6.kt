package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape

// This file holds part of the resume editor screen's education section: the tab that lists
// education entries with an add button, and the card that edits a single entry.
// Used here, declared in other parts:
//   @Composable fun ColumnScope.EducationCardContent(draft: EducationDraft, vm: ResumeEditorViewModel)
@Composable
private fun EducationTab(
    state: EditorUiState,
    vm: ResumeEditorViewModel
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weight of 1 lets the list take whatever height is left after the button row, so the
        // add button stays pinned at the bottom while the entries scroll above it.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(Dimens.screenHorizontal),
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap)
        ) {
            // Keys come from each draft's key rather than list position, so removing or reordering
            // an entry keeps each card's remembered state and text fields attached to the same
            // draft.
            items(
                state.education,
                key = { it.key }
            ) { draft ->
                EducationCard(
                    draft = draft,
                    vm = vm
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.screenHorizontal),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Adding only calls the view model; the new entry appears once the updated
            // state.education flows back in and recomposes this list.
            OutlinedButton(
                onClick = { vm.addEducation() },
                modifier = Modifier.defaultMinSize(minHeight = Dimens.buttonMinHeight),
                shape = altarixButtonShape(),
                contentPadding = altarixButtonContentPadding()
            ) {

            }
        }
    }
}

/**
 * One education entry, with all edits going through the shared view model rather than local state.
 */
@Composable
fun EducationCard(draft: EducationDraft, vm: ResumeEditorViewModel) {
    Card(
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.cardElevation)
    ) {
        Column(
            modifier = Modifier.padding(Dimens.cardPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.gapLg)
        ) {
            // Draws the fields inside this column's scope, so the gapLg spacing applies between
            // the entry's fields.
            EducationCardContent(draft = draft, vm = vm)
        }
    }
}
