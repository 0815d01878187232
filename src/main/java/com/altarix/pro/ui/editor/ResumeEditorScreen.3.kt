package com.altarix.pro.ui.editor

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.altarix.pro.R
import com.altarix.pro.ui.components.ErrorBanner
import com.altarix.pro.ui.components.FullScreenLoading
import com.altarix.pro.ui.components.ResumeScoreSection
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape

// Tab title string resources, in tab order.
private val tabs = listOf(
    R.string.tab_personal,
    R.string.tab_education,
    R.string.tab_experience,
    R.string.tab_skills
)

// Scaffold body: switches between loading, error and editor states; the editor shows the
// score section, the tab strip and the crossfaded tab content.
@Composable
private fun ResumeEditorContent(
    uiState: State<EditorUiState>,
    viewModel: ResumeEditorViewModel,
    resumeScore: State<ResumeScoreResult>,
    sel: MutableIntState,
    onBack: () -> Unit,
    padding: PaddingValues
) {
    val state = editorState(uiState)
    when {
        state.isLoading -> FullScreenLoading(stringResource(R.string.loading_resume))
        // Loading is checked before the error, so while isLoading is true the error is not shown
        // even when errorRes is set.
        state.errorRes != null -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(Dimens.screenHorizontal),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both the banner action and the button below call onBack, so the error state
                // leaves the screen and does not retry the load.
                ErrorBanner(
                    stringResource(state.errorRes!!),
                    onBack
                )
                Spacer(modifier = Modifier.height(Dimens.sectionGap))
                OutlinedButton(
                    onClick = onBack,
                    modifier = Modifier.defaultMinSize(minHeight = Dimens.buttonMinHeight),
                    shape = altarixButtonShape(),
                    contentPadding = altarixButtonContentPadding(),
                ) { Text(stringResource(R.string.back)) }
            }
        }
        else -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The score section sits above the tab strip, outside the crossfade, so it stays
                // in place when the tab changes.
                ResumeScoreSection(result = resumeScoreOf(resumeScore))
                TabRow(
                    selectedTabIndex = selectedTab(sel),
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface
                ) {
                    // Tab indices come from the position in tabs, so reordering that list changes
                    // which index maps to which branch in the crossfade below.
                    tabs.forEachIndexed { index, titleRes ->
                        Tab(
                            selected = selectedTab(sel) == index,
                            onClick = { setSelectedTab(sel, index) },
                            text = { Text(stringResource(titleRes)) }
                        )
                    }
                }
                // Keyed on the selected tab index, so a tab change fades out the old tab's content
                // and fades in the new one; damping ratio 1 gives a spring with no overshoot.
                Crossfade(
                    targetState = selectedTab(sel),
                    animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
                    label = "editor_tab",
                ) { index ->
                when (index) {
                    // Each tab reads editorState(uiState) again instead of the captured state, so
                    // the content reflects the latest value while the crossfade is running.
                    0 -> PersonalTab(editorState(uiState), viewModel)
                    1 -> EducationTab(editorState(uiState), viewModel)
                    2 -> ExperienceTab(editorState(uiState), viewModel)
                    else -> SkillsTab(editorState(uiState), viewModel)
                }
                }
            }
        }
    }
}
