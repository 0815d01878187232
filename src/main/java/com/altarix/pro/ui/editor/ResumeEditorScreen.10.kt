package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.altarix.pro.R
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape

// Skills tab: lists the resume's skills in a lazy column and offers a button to add another one.
@Composable
private fun SkillsTab(state: EditorUiState, vm: ResumeEditorViewModel) {
    // The list takes the leftover height through weight(1f), so the add button below stays on
    // screen however many skills there are.
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(Dimens.screenHorizontal),
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
        ) {
            // Keying each row by the skill's key keeps the remembered dropdown state attached to
            // its own skill when rows are added, removed or reordered; keying by position would
            // move an open menu to a different skill.
            items(state.skills, key = { it.key }) { skill: SkillDraft ->
                var categoryDropdownExpanded by remember { mutableStateOf(false) }
                // Remembered per row, so the suggestion list is built once when the row enters
                // composition, not on every keystroke.
                val suggestions = remember { editorSkillCategorySuggestions() }

                AltarixCard {
                    Column(verticalArrangement = Arrangement.spacedBy(Dimens.innerPadding)) {
                        // Category dropdown with autocomplete
                        Box {
                            // Every edit reopens the menu, so suggestions show again after a
                            // suggestion was picked or the menu was dismissed.
                            AltarixTextField(
                                value = skill.category,
                                onValueChange = { v ->
                                    vm.updateSkill(skill.key, category = v)
                                    categoryDropdownExpanded = true
                                },
                                label = stringResource(R.string.editor_skills_category),
                            )
                            DropdownMenu(
                                expanded = categoryDropdownExpanded,
                                onDismissRequest = { categoryDropdownExpanded = false },
                            ) {
                                // The full list is always shown: the typed category does not
                                // filter it.
                                suggestions.forEach { suggestion ->
                                    DropdownMenuItem(
                                        text = { androidx.compose.material3.Text(suggestion) },
                                        onClick = {
                                            vm.updateSkill(skill.key, category = suggestion)
                                            categoryDropdownExpanded = false
                                        },
                                    )
                                }
                            }
                        }

                        // Space-separated skills input
                        AltarixTextField(
                            value = skill.items,
                            onValueChange = { v -> vm.updateSkill(skill.key, items = v) },
                            label = stringResource(R.string.editor_skills_items_hint),
                        )

                        AltarixButton(
                            text = stringResource(R.string.editor_skills_remove),
                            onClick = { vm.removeSkill(skill.key) },
                            secondary = true,
                        )
                    }
                }
            }
        }
        // The add row sits outside the lazy column, so it does not scroll with the skills.
        Row(modifier = Modifier.fillMaxWidth().padding(Dimens.screenHorizontal)) {
            OutlinedButton(
                onClick = { vm.addSkill() },
                modifier = Modifier.defaultMinSize(minHeight = Dimens.buttonMinHeight),
                shape = altarixButtonShape(),
                contentPadding = altarixButtonContentPadding(),
            ) {
                Text(stringResource(R.string.editor_skills_add))
            }
        }
    }
}
