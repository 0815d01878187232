/*
 * Builds the resume editor screen from the state that ResumeEditorViewModel exposes, and sends
 * every user edit back to that view model. The screen collects the uiState and resumeScore flows
 * and passes the resulting State holders down. Each tab re-reads the current EditorUiState and
 * calls view model methods; list entries are addressed by their key, never by position. One-shot
 * flags in the state (a save succeeded, validation failed, an error resource) are shown as
 * snackbars and then handed back through the matching consume or clear call. Purely visual state
 * stays in the composables: the selected tab, the role-focus text, each experience card's generate
 * dialog and hints, and each skill's level menu. AI buttons are enabled or disabled from
 * aiSummaryBusy and aiGeneratingKey.
 */
package com.altarix.pro.ui.editor

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Preview
import androidx.compose.material.icons.rounded.Save
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.altarix.pro.R
import com.altarix.pro.domain.model.JobRole
import com.altarix.pro.domain.scoring.ResumeScoreResult
import com.altarix.pro.ui.components.ErrorBanner
import com.altarix.pro.ui.components.FullScreenLoading
import com.altarix.pro.ui.components.InlineBusyIndicator
import com.altarix.pro.ui.components.ResumeScoreSection
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape
import com.altarix.pro.ui.theme.altarixOutlinedTextFieldColors

// Title resources of the editor tabs, in tab order.
private val tabs = listOf(
    R.string.tab_personal,
    R.string.tab_education,
    R.string.tab_experience,
    R.string.tab_skills
)

/**
 * The snackbar host and the selected tab are both created with plain remember. They last across
 * recompositions but are rebuilt whenever this composable leaves and re-enters composition, so the
 * tab then returns to index 0.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ResumeEditorScreen(
    viewModel: ResumeEditorViewModel,
    onBack: () -> Unit,
    onOpenPreview: () -> Unit
) {
    // The flow is kept as a State object, not only its value, so that ResumeEditorContent and the
    // tab bodies can read it themselves. collectAsStateWithLifecycle stops collecting while the
    // lifecycle is below STARTED.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Delegated view of the same State, used by the effects and the top bar below. Each read
    // subscribes the reading scope to recomposition.
    val state by uiState
    // The score is passed down unread, so only ResumeScoreSection's caller reads it.
    val resumeScore = viewModel.resumeScore.collectAsStateWithLifecycle()
    // Holds the selected tab index, starting at 0, which is the first entry of tabs (personal).
    // The TabRow and the Crossfade share it through ResumeEditorContent.
    val tabIndex = remember { mutableIntStateOf(0) }
    // A single host serves all four effects below. It shows one snackbar at a time, so messages
    // raised together wait their turn.
    val snackbar = remember { SnackbarHostState() }
    // The context lets the coroutines below resolve strings with getString, because stringResource
    // can only be called during composition.
    val context = LocalContext.current

    // The effect is keyed on the flag, so it restarts each time saveSuccess changes and does
    // nothing on the change back to false. showSnackbar suspends until the snackbar is gone, so
    // consumeSaveSuccess runs only after the message has been seen. If the key changes first, the
    // coroutine is cancelled and the consume call is skipped.
    LaunchedEffect(state.saveSuccess) {
        if (state.saveSuccess) {
            snackbar.showSnackbar(context.getString(R.string.saved_detail))
            viewModel.consumeSaveSuccess()
        }
    }

    // This uses the same show-then-consume order as the save success effect, keyed on
    // saveValidationFailed and handed back through consumeSaveValidationFailed.
    LaunchedEffect(state.saveValidationFailed) {
        if (state.saveValidationFailed) {
            snackbar.showSnackbar(context.getString(R.string.save_fix_validation))
            viewModel.consumeSaveValidationFailed()
        }
    }

    // errorRes is a string resource id. It is copied into a local because a delegated property
    // cannot be smart-cast to non-null.
    LaunchedEffect(state.errorRes) {
        val res = state.errorRes
        if (res != null) {
            snackbar.showSnackbar(context.getString(res))
            viewModel.clearError()
        }
    }

    // Save failures carry their own resource id, separate from errorRes and loadErrorRes, and are
    // handed back through consumeSaveFailed.
    LaunchedEffect(state.saveErrorRes) {
        val res = state.saveErrorRes
        if (res != null) {
            snackbar.showSnackbar(context.getString(res))
            viewModel.consumeSaveFailed()
        }
    }

    // The Scaffold padding is forwarded to the content so that the body stays clear of the top
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.editor_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    // Save and preview are only offered once the resume has loaded without error.
                    if (!state.isLoading && state.loadErrorRes == null) {
                        // The save button is disabled while isSaving is true, so repeated taps
                        // cannot start another save. Meanwhile the icon is swapped for an inline
                        // spinner.
                        IconButton(onClick = { viewModel.save() }, enabled = !state.isSaving) {
                            if (state.isSaving) InlineBusyIndicator()
                            else Icon(Icons.Rounded.Save, contentDescription = stringResource(R.string.save))
                        }
                        // Preview only calls the navigation callback; nothing here saves the
                        // resume before leaving.
                        IconButton(onClick = onOpenPreview) {
                            Icon(Icons.Rounded.Preview, contentDescription = stringResource(R.string.preview))
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbar) }
    ) { padding ->
        ResumeEditorContent(uiState, viewModel, resumeScore, tabIndex, onBack, padding)
    }
}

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
    // The state is read once to choose the branch. The tab bodies inside the Crossfade read
    // uiState again themselves.
    val state = editorState(uiState)
    when {
        state.isLoading -> FullScreenLoading(stringResource(R.string.loading_resume))
        // Loading is checked before the error, so while isLoading is true the error is not shown
        // even when loadErrorRes is set.
        state.loadErrorRes != null -> {
            // The error layout replaces the whole editor, so no tabs or score are shown while
            // loadErrorRes is set.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(Dimens.screenHorizontal),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // onBack is handed both to ErrorBanner and to the button below.
                ErrorBanner(
                    stringResource(state.loadErrorRes),
                    onBack
                )
                Spacer(modifier = Modifier.height(Dimens.sectionGap))
                // The back button gets the same minimum height, shape and padding helpers as the
                // other buttons on this screen.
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
                // The score section sits above the tab strip, so it stays visible on every tab.
                ResumeScoreSection(score = resumeScoreOf(resumeScore))
                // The TabRow is driven by the shared index, so tapping a tab and the Crossfade
                // target always agree.
                TabRow(
                    selectedTabIndex = selectedTab(sel),
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface
                ) {
                    // The position of each title in tabs is the index sent to setSelectedTab. It
                    // must stay in step with the when branches below: 0 personal, 1 education, 2
                    // experience, 3 skills.
                    tabs.forEachIndexed { index, titleRes ->
                        Tab(
                            selected = selectedTab(sel) == index,
                            onClick = { setSelectedTab(sel, index) },
                            text = { Text(stringResource(titleRes)) }
                        )
                    }
                }
                // The Crossfade is keyed on the tab index. A spring with dampingRatio 1f is
                // critically damped, so it settles without overshoot; stiffness 400f sets its
                // speed. The label names the animation in tooling.
                Crossfade(
                    targetState = selectedTab(sel),
                    animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
                    label = "editor_tab",
                ) { index ->
                when (index) {
                    // While a fade runs, both the outgoing and the incoming index are composed.
                    // Each branch calls editorState(uiState) again so that both show current data.
                    0 -> PersonalTab(editorState(uiState), viewModel)
                    1 -> EducationTab(editorState(uiState), viewModel)
                    // The else branch catches index 3 and any other value, so an out-of-range
                    // index lands on the skills tab.
                    2 -> ExperienceTab(editorState(uiState), viewModel)
                    else -> SkillsTab(editorState(uiState), viewModel)
                }
                }
            }
        }
    }
}

// Reads of the state holders that ResumeEditorContent is handed.
private fun editorState(uiState: State<EditorUiState>): EditorUiState = uiState.value

/**
 * Reads the current score value; the caller's recomposition scope subscribes to it.
 */
private fun resumeScoreOf(resumeScore: State<ResumeScoreResult>): ResumeScoreResult = resumeScore.value

/**
 * Reads the selected index; every read subscribes the calling scope.
 */
private fun selectedTab(sel: MutableIntState): Int = sel.intValue

/**
 * Writing intValue recomposes the TabRow and retargets the Crossfade.
 */
private fun setSelectedTab(sel: MutableIntState, index: Int) {
    sel.intValue = index
}

// The personal details tab: a scrollable column of text fields, role chips and summary buttons.
@Composable
private fun PersonalTab(
    state: EditorUiState,
    vm: ResumeEditorViewModel,
) {
    // Scroll position for this tab, remembered while the tab stays composed.
    val scroll = rememberScrollState()
    // The role-focus text lives only here, not in the view model, and is passed only to
    // aiImproveSummary. It resets to empty when this tab leaves composition, for example once a
    // tab switch has finished fading.
    val roleFocus = remember { mutableStateOf("") }

    // verticalScroll comes before padding, so the padding scrolls with the content instead of
    // framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(Dimens.screenHorizontal)
            .padding(vertical = Dimens.sectionGap),
        verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each keystroke goes straight to updateTitle, and the shown value comes back through
        // state. The field therefore displays only what the view model has stored.
        OutlinedTextField(
            value = state.title,
            onValueChange = vm::updateTitle,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_resume_title)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        // This is a plain label for the chip row below; a LazyRow has no label of its own.
        Text(
            text = stringResource(R.string.field_target_role),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The chips scroll sideways, so any number of roles fits the width.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Dimens.chipRowSpacing),
        ) {
            jobRoleItems(state, vm)
        }
        // The error flag and supporting text both come from state, so the view model decides
        // validity. A null nameError clears the error styling.
        OutlinedTextField(
            value = state.fullName,
            onValueChange = vm::updateFullName,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_full_name)) },
            supportingText = { NameErrorText(state) },
            isError = state.nameError != null,
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        // The same rule applies here: a non-null emailError turns the field red, and the message
        // text comes from EmailErrorText.
        OutlinedTextField(
            value = state.email,
            onValueChange = vm::updateEmail,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_email)) },
            supportingText = { EmailErrorText(state) },
            isError = state.emailError != null,
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        // Phone, location, LinkedIn and portfolio carry no error state. They only echo state and
        // forward edits.
        OutlinedTextField(
            value = state.phone,
            onValueChange = vm::updatePhone,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_phone)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = state.location,
            onValueChange = vm::updateLocation,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_location)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = state.linkedIn,
            onValueChange = vm::updateLinkedIn,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_linkedin)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = state.portfolio,
            onValueChange = vm::updatePortfolio,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_portfolio)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        // The summary field is multi-line, at least four lines tall, and asks the keyboard to
        // capitalize sentences.
        OutlinedTextField(
            value = state.summary,
            onValueChange = vm::updateSummary,
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.bodyLarge,
            label = { Text(stringResource(R.string.field_summary)) },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
            singleLine = false,
            minLines = 4,
            colors = altarixOutlinedTextFieldColors(),
        )
        // Both summary buttons share one enabled rule. They are off while aiSummaryBusy is true,
        // or while aiGeneratingKey names any experience entry. For example, aiSummaryBusy false
        // with aiGeneratingKey set still disables them.
        FilledTonalButton(
            onClick = { generateSummary(vm) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !state.aiSummaryBusy && state.aiGeneratingKey == null,
            shape = altarixButtonShape(),
            elevation = ButtonDefaults.filledTonalButtonElevation(
                defaultElevation = 2.dp,
                pressedElevation = 4.dp,
            ),
            contentPadding = altarixButtonContentPadding(),
        ) {
            // The content switches to a spinner when aiSummaryBusy is true.
            GenerateSummaryButtonContent(state)
        }
        Text(
            text = stringResource(R.string.auto_summary_hint),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // The role-focus field only updates local state; nothing is sent until the improve button
        // is pressed.
        OutlinedTextField(
            value = roleFocusText(roleFocus),
            onValueChange = { onRoleFocusChange(roleFocus, it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_role_focus)) },
            supportingText = {
                Text(stringResource(R.string.ai_summary_hint))
            },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )

        // The improve button reads roleFocus at click time, so it sends whatever text is in the
        // field at that moment.
        FilledTonalButton(
            onClick = { improveSummary(vm, roleFocus) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !state.aiSummaryBusy && state.aiGeneratingKey == null,
            shape = altarixButtonShape(),
            elevation = ButtonDefaults.filledTonalButtonElevation(
                defaultElevation = 2.dp,
                pressedElevation = 4.dp,
            ),
            contentPadding = altarixButtonContentPadding(),
        ) {
            // This content shows the same spinner as the generate button whenever aiSummaryBusy is
            // true, whichever button started the request.
            ImproveSummaryButtonContent(state)
        }
    }
}

// One item per job role, keyed by the role id.
private fun LazyListScope.jobRoleItems(state: EditorUiState, vm: ResumeEditorViewModel) {
    // entries lists the enum constants in declaration order. Lazy lists reject duplicate keys, so
    // each role id must be distinct.
    items(JobRole.entries.toList(), key = { it.id }) { role ->
        JobRoleChip(role, state, vm)
    }
}

@Composable
private fun JobRoleChip(role: JobRole, state: EditorUiState, vm: ResumeEditorViewModel) {
    // A chip is selected when targetRole equals its id. Tapping any chip, including the selected
    // one, calls updateTargetRole with that id.
    FilterChip(
        selected = state.targetRole == role.id,
        onClick = { vm.updateTargetRole(role.id) },
        label = { Text(role.labelString()) },
    )
}

/**
 * Reads the local role-focus text for the field.
 */
private fun roleFocusText(roleFocus: MutableState<String>): String = roleFocus.value

/**
 * Stores each edit of the role-focus field locally.
 */
private fun onRoleFocusChange(roleFocus: MutableState<String>, value: String) {
    roleFocus.value = value
}

/**
 * Asks the view model for a summary; no text from this screen is passed.
 */
private fun generateSummary(vm: ResumeEditorViewModel) {
    vm.aiGenerateSummaryFromRole()
}

/**
 * Passes the current role-focus text, which may be empty, to aiImproveSummary.
 */
private fun improveSummary(vm: ResumeEditorViewModel, roleFocus: MutableState<String>) {
    vm.aiImproveSummary(roleFocus.value)
}

@Composable
private fun NameErrorText(state: EditorUiState) {
    // Only the code "REQUIRED_NAME" produces a message. Any other non-null nameError still sets
    // isError above but leaves the supporting text empty.
    if (state.nameError == "REQUIRED_NAME") {
        Text(text = stringResource(R.string.validation_name_required))
    }
}

@Composable
private fun EmailErrorText(state: EditorUiState) {
    // Two codes have messages. Any other value, null included, shows nothing, although a non-null
    // value still marks the field as in error.
    when (state.emailError) {
        "REQUIRED_EMAIL" -> Text(text = stringResource(R.string.validation_email_required))
        "INVALID_EMAIL" -> Text(text = stringResource(R.string.validation_email_invalid))
        else -> Unit
    }
}

/**
 * The RowScope receiver is there because button content is laid out in a row. The spinner is sized
 * with Dimens.iconButtonSpinner on both axes.
 */
@Composable
private fun RowScope.GenerateSummaryButtonContent(state: EditorUiState) {
    if (state.aiSummaryBusy) {
        CircularProgressIndicator(
            modifier = Modifier
                .width(Dimens.iconButtonSpinner)
                .height(Dimens.iconButtonSpinner),
            strokeWidth = 2.dp,
        )
        // The gap separates the spinner from the generating text.
        Spacer(Modifier.width(Dimens.fieldGap))
        Text(text = stringResource(R.string.ai_generating))
    } else {
        // The icon is decorative, so it has no content description; the text beside it names the
        // action.
        Icon(imageVector = Icons.Rounded.AutoAwesome, contentDescription = null)
        Spacer(Modifier.width(Dimens.gridSmall))
        Text(text = stringResource(R.string.auto_summary_ai))
    }
}

/**
 * Same layout as GenerateSummaryButtonContent; only the idle label differs.
 */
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

// The education section: the tab that lists education entries with an add button, and the card
// that edits a single entry.
@Composable
private fun EducationTab(
    state: EditorUiState,
    vm: ResumeEditorViewModel
) {
    // weight(1f) on the list takes all the height left over, so the add row stays at the bottom
    // instead of scrolling away.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(Dimens.screenHorizontal),
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap)
        ) {
            // Keying by it.key ties each card's composition to its entry. Removing one entry
            // therefore does not shift the state of the others.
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
            // A new entry appears in the list above once the view model adds it to
            // state.education.
            OutlinedButton(
                onClick = { vm.addEducation() },
                modifier = Modifier.defaultMinSize(minHeight = Dimens.buttonMinHeight),
                shape = altarixButtonShape(),
                contentPadding = altarixButtonContentPadding()
            ) {
                Text(stringResource(R.string.add_education))
            }
        }
    }
}

/**
 * The card adds only the container; all fields come from EducationCardContent, which needs the
 * ColumnScope this Column provides.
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
            EducationCardContent(draft = draft, vm = vm)
        }
    }
}

// Education entry edit helpers: each replaces one field of the draft with the given key.

private fun removeEducationEntry(vm: ResumeEditorViewModel, draft: EducationDraft) {
    // Removes by key; the view model decides what happens to the list.
    vm.removeEducation(draft.key)
}

/**
 * The lambda runs with the draft as its receiver, so copy(school = v) builds a changed copy. The
 * view model chooses which draft it is applied to.
 */
private fun updateEducationSchool(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { copy(school = v) }
}

/**
 * Same pattern for the degree field.
 */
private fun updateEducationDegree(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { copy(degree = v) }
}

/**
 * Same pattern for the field-of-study value, shown with the field_major label.
 */
private fun updateEducationField(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { copy(field = v) }
}

/**
 * Years are kept as raw strings; no parsing happens here.
 */
private fun updateEducationStartYear(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { copy(startYear = v) }
}

/**
 * Same pattern for the end year, also stored as text.
 */
private fun updateEducationEndYear(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { copy(endYear = v) }
}

/**
 * Same pattern for the multi-line description.
 */
private fun updateEducationDescription(vm: ResumeEditorViewModel, draft: EducationDraft, v: String) {
    vm.updateEducation(draft.key) { copy(description = v) }
}

// ── Experience tab ──

@Composable
private fun ExperienceTab(state: EditorUiState, vm: ResumeEditorViewModel) {
    // Same layout as the education tab: a weighted list above a pinned add row.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(Dimens.screenHorizontal),
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
        ) {
            // isExperienceLoading is true only for the card whose key equals aiGeneratingKey.
            // summaryAiBusy passes the screen-wide summary flag to every card.
            items(state.experiences, key = { it.key }) { draft ->
                ExperienceCard(
                    draft = draft,
                    vm = vm,
                    isExperienceLoading = state.aiGeneratingKey == draft.key,
                    summaryAiBusy = state.aiSummaryBusy,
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
            // The method reference calls addExperience with no arguments.
            OutlinedButton(
                onClick = vm::addExperience,
                modifier = Modifier.defaultMinSize(minHeight = Dimens.buttonMinHeight),
                shape = altarixButtonShape(),
                contentPadding = altarixButtonContentPadding(),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon is 18 dp and decorative; the label follows after Dimens.rowGap.
                    Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(Dimens.rowGap))
                    Text(stringResource(R.string.add_experience))
                }
            }
        }
    }
}

/**
 * The card owns its dialog state and hint text. Both live as long as the card stays composed,
 * which the item key keeps tied to this entry.
 */
@Composable
private fun ExperienceCard(draft: ExperienceDraft, vm: ResumeEditorViewModel, isExperienceLoading: Boolean, summaryAiBusy: Boolean) {
    // The MutableState object itself is passed to the children, which set it to open or close the
    // dialog.
    val showGenerateDialogState = remember { mutableStateOf(false) }
    // Delegated view of the same state, used by the dialog checks below.
    var showGenerateDialog by showGenerateDialogState
    // The hints survive Cancel and dismissal and are cleared only after Generate is pressed.
    val hintsState = remember { mutableStateOf("") }
    // Example: this card idle while a summary request runs gives false || true, so its AI buttons
    // are off.
    val anyAiBusy = isExperienceLoading || summaryAiBusy

    // The Box lets the overlay stack over the card; matchParentSize sizes it to the card.
    Box(modifier = Modifier) {
        Card(
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
            elevation = CardDefaults.cardElevation(defaultElevation = Dimens.cardElevation),
        ) {
            // The content gets the loading flag, to disable fields and delete, and anyAiBusy, to
            // disable the AI buttons.
            ExperienceCardContent(draft, isExperienceLoading, vm, anyAiBusy, showGenerateDialogState)
        }
        // Modern loading overlay
        if (isExperienceLoading) {
            // The overlay is inset 4 dp and centers the loader card.
            Box(
                modifier = Modifier.matchParentSize().padding(4.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The surface colour at 0.96 alpha lets the card beneath show through slightly.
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
        // Confirm, dismiss and the input all receive isExperienceLoading, so all three lock
        // together while this entry's request runs.
        AlertDialog(
            // Keep the dialog open while generation is running
            onDismissRequest = { if (!isExperienceLoading) showGenerateDialog = false },
            confirmButton = {
                AiGenerateButton(vm, draft, isExperienceLoading, hintsState, showGenerateDialogState)
            },
            dismissButton = {
                DismissGenerateButton(isExperienceLoading, showGenerateDialogState)
            },
            title = { Text("Generate with AI") },
            text = {
                AiExperienceInput(isExperienceLoading, hintsState)
            },
        )
    }
}

// Spinner and wait message shown on an experience card while its AI request runs.
@Composable
private fun StyledLoader() {
    // The loader's items are centered and spaced with Dimens.fieldGap.
    Column(
        modifier = Modifier.padding(Dimens.cardPadding),
        verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(stringResource(R.string.ai_wait_title), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(R.string.ai_wait_body), style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Removes this entry by its key.
 */
private fun deleteExperience(vm: ResumeEditorViewModel, draft: ExperienceDraft) {
  vm.removeExperience(draft.key)
}

/**
 * Like the education helpers, each of these replaces one field of the entry with this draft's key
 * through a copy lambda.
 */
private fun updateJobTitle(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { copy(jobTitle = v) }
}

private fun updateCompany(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { copy(company = v) }
}

private fun updateLocation(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { copy(location = v) }
}

private fun updateStartDate(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { copy(startDate = v) }
}

private fun updateEndDate(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { copy(endDate = v) }
}

private fun updateDescription(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  v: String,
) {
  vm.updateExperience(draft.key) { copy(description = v) }
}

/**
 * Sets the dialog flag; the card's generate button writes the same state directly.
 */
private fun openGenerateDialog(showGenerateDialog: MutableState<Boolean>) {
  showGenerateDialog.value = true
}

/**
 * Calls aiImproveExperience with an empty string as the second argument.
 */
private fun improveExperience(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
) {
  vm.aiImproveExperience(draft.key, "")
}

/**
 * Applies the same guard as the dialog's onDismissRequest: the dialog stays open while loading.
 */
private fun dismissGenerateDialog(
  isExperienceLoading: Boolean,
  showGenerateDialog: MutableState<Boolean>,
) {
  if (!isExperienceLoading) showGenerateDialog.value = false
}

/**
 * The hint field is disabled while the entry is loading, so its text cannot change mid-request.
 */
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
    // Hint text is written straight into the card's hints state, not sent to the view model.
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

/**
 * The button is disabled while this entry is loading.
 */
@Composable
private fun AiGenerateButton(
  vm: ResumeEditorViewModel,
  draft: ExperienceDraft,
  isExperienceLoading: Boolean,
  hints: MutableState<String>,
  showGenerateDialog: MutableState<Boolean>,
) {
  // The lambda is remembered per vm and draft. It reads hints.value only when clicked, so the
  // latest typed text is sent without rebuilding the lambda.
  TextButton(
    onClick =
      remember(vm, draft) {
        {
          // The request starts first, with the current hints. Then the dialog closes and the hints
          // are cleared, so progress shows as the card overlay instead.
          vm.aiGenerateExperience(draft.key, hints.value)
          showGenerateDialog.value = false
          hints.value = ""
        }
      },
    enabled = !isExperienceLoading,
    shape = altarixButtonShape(),
  ) { Text(stringResource(R.string.generate)) }
}

/**
 * Cancel closes without checking the flag because the button is already disabled while loading.
 * The hints are kept.
 */
@Composable
private fun DismissGenerateButton(
  isExperienceLoading: Boolean,
  showGenerateDialog: MutableState<Boolean>,
) {
  TextButton(
    onClick = { showGenerateDialog.value = false },
    enabled = !isExperienceLoading,
    shape = altarixButtonShape(),
  ) { Text(stringResource(R.string.cancel)) }
}

// Skills tab: lists the resume's skills in a lazy column and offers a button to add another one.
@Composable
private fun SkillsTab(state: EditorUiState, vm: ResumeEditorViewModel) {
    // The skills tab uses the weighted-list layout of the other list tabs, built from the local
    // card, field and button helpers.
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(Dimens.screenHorizontal),
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
        ) {
            // Keyed by skill key, so each item's remembered menu state stays with its skill when
            // others are removed.
            items(state.skills, key = { it.key }) { skill: SkillDraft ->
                var levelDropdownExpanded by remember { mutableStateOf(false) }
                // The suggestion list is remembered per item, so it is built once for each skill's
                // composition.
                val suggestions = remember { skillLevelSuggestions() }

                // AltarixCard supplies the container and padding; the Column inside adds
                // Dimens.innerPadding spacing.
                AltarixCard {
                    Column(verticalArrangement = Arrangement.spacedBy(Dimens.innerPadding)) {
                        // Level field with its suggestions menu
                        Box {
                            // Each keystroke stores the level and reopens the menu, so the
                            // suggestions reappear while typing.
                            AltarixTextField(
                                value = skill.level,
                                onValueChange = { v ->
                                    vm.updateSkill(skill.key) { copy(level = v) }
                                    levelDropdownExpanded = true
                                },
                                label = stringResource(R.string.field_level),
                            )
                            // Picking a suggestion stores it as the level and closes the menu. A
                            // tap outside only closes it.
                            DropdownMenu(
                                expanded = levelDropdownExpanded,
                                onDismissRequest = { levelDropdownExpanded = false },
                            ) {
                                // The full list is always shown: the typed level does not
                                // filter it.
                                suggestions.forEach { suggestion ->
                                    DropdownMenuItem(
                                        text = { Text(suggestion) },
                                        onClick = {
                                            vm.updateSkill(skill.key) { copy(level = suggestion) }
                                            levelDropdownExpanded = false
                                        },
                                    )
                                }
                            }
                        }

                        // Skill name input
                        AltarixTextField(
                            value = skill.name,
                            onValueChange = { v -> vm.updateSkill(skill.key) { copy(name = v) } },
                            label = stringResource(R.string.field_skill),
                        )

                        // Removal is by skill key, through the outlined secondary style.
                        AltarixButton(
                            text = stringResource(R.string.remove),
                            onClick = { vm.removeSkill(skill.key) },
                            secondary = true,
                        )
                    }
                }
            }
        }
        // The add row stays outside the list, so it remains visible however many skills there are.
        Row(modifier = Modifier.fillMaxWidth().padding(Dimens.screenHorizontal)) {
            OutlinedButton(
                onClick = { vm.addSkill() },
                modifier = Modifier.defaultMinSize(minHeight = Dimens.buttonMinHeight),
                shape = altarixButtonShape(),
                contentPadding = altarixButtonContentPadding(),
            ) {
                Text(stringResource(R.string.add_skill))
            }
        }
    }
}

// Level suggestions offered under a skill's level field.
private fun skillLevelSuggestions(): List<String> =
    listOf("Beginner", "Intermediate", "Advanced", "Expert")

/**
 * The content lambda runs in ColumnScope and is padded with Dimens.cardPadding.
 */
@Composable
private fun AltarixCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.cardElevation),
    ) {
        Column(modifier = Modifier.padding(Dimens.cardPadding), content = content)
    }
}

/**
 * This is a single-line field with a plain string label; the value and the edits stay with the
 * caller.
 */
@Composable
private fun AltarixTextField(value: String, onValueChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        colors = altarixOutlinedTextFieldColors(),
    )
}

// A secondary button is outlined, a primary one filled.
@Composable
private fun AltarixButton(text: String, onClick: () -> Unit, secondary: Boolean = false) {
    // Shape and padding are read once and shared by both branches.
    val shape = altarixButtonShape()
    val padding = altarixButtonContentPadding()
    if (secondary) {
        OutlinedButton(onClick = onClick, shape = shape, contentPadding = padding) { Text(text) }
    } else {
        FilledTonalButton(onClick = onClick, shape = shape, contentPadding = padding) { Text(text) }
    }
}

/**
 * The fields of one education entry; every edit is routed to the view model by draft.key, so the
 * card holds no state of its own and redraws from whatever draft it is given.
 */
@Composable
private fun ColumnScope.EducationCardContent(
    draft: EducationDraft,
    vm: ResumeEditorViewModel,
) {
    // SpaceBetween puts the title at the start and the delete icon at the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(R.string.education_entry), style = MaterialTheme.typography.titleSmall)
        // Removal is by key, not by position, so it still hits the right entry if the list
        // reorders before the click lands.
        IconButton(onClick = { removeEducationEntry(vm, draft) }) {
            Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.remove))
        }
    }
    // Every field echoes the draft and forwards edits by key; none keeps local text.
    OutlinedTextField(
        value = draft.school,
        onValueChange = { updateEducationSchool(vm, draft, it) },
        label = { Text(stringResource(R.string.field_school)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        colors = altarixOutlinedTextFieldColors(),
    )
    OutlinedTextField(
        value = draft.degree,
        onValueChange = { updateEducationDegree(vm, draft, it) },
        label = { Text(stringResource(R.string.field_degree)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        colors = altarixOutlinedTextFieldColors(),
    )
    OutlinedTextField(
        value = draft.field,
        onValueChange = { updateEducationField(vm, draft, it) },
        label = { Text(stringResource(R.string.field_major)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        colors = altarixOutlinedTextFieldColors(),
    )
    // The start and end years split the row equally through weight(1f).
    Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
        OutlinedTextField(
            value = draft.startYear,
            onValueChange = { updateEducationStartYear(vm, draft, it) },
            label = { Text(stringResource(R.string.field_start)) },
            singleLine = true,
            modifier = Modifier.weight(1f),
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = draft.endYear,
            onValueChange = { updateEducationEndYear(vm, draft, it) },
            label = { Text(stringResource(R.string.field_end)) },
            singleLine = true,
            modifier = Modifier.weight(1f),
            colors = altarixOutlinedTextFieldColors(),
        )
    }
    // The description is multi-line and at least two lines tall.
    OutlinedTextField(
        value = draft.description,
        onValueChange = { updateEducationDescription(vm, draft, it) },
        label = { Text(stringResource(R.string.field_description)) },
        modifier = Modifier.fillMaxWidth(),
        textStyle = MaterialTheme.typography.bodyMedium,
        minLines = 2,
        colors = altarixOutlinedTextFieldColors(),
    )
}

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
    // The card's padding and field spacing are applied here, inside the Card, rather than by the
    // caller.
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
            // Delete is disabled only while this entry's own request runs; a running summary
            // request does not block it.
            IconButton(
                onClick = { deleteExperience(vm, draft) },
                enabled = !isExperienceLoading,
            ) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
        }
        // Every field is disabled while this entry is loading, so its text cannot be edited during
        // a request.
        OutlinedTextField(
            value = draft.company,
            onValueChange = { updateCompany(vm, draft, it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            label = { Text(stringResource(R.string.field_company)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = draft.jobTitle,
            onValueChange = { updateJobTitle(vm, draft, it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            label = { Text(stringResource(R.string.field_job_title)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        OutlinedTextField(
            value = draft.location,
            onValueChange = { updateLocation(vm, draft, it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            label = { Text(stringResource(R.string.field_work_location)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        // Start and end dates share the row equally through weight(1f).
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
            OutlinedTextField(
                value = draft.startDate,
                onValueChange = { updateStartDate(vm, draft, it) },
                modifier = Modifier.weight(1f),
                enabled = !isExperienceLoading,
                label = { Text(stringResource(R.string.field_start)) },
                singleLine = true,
                colors = altarixOutlinedTextFieldColors(),
            )
            OutlinedTextField(
                value = draft.endDate,
                onValueChange = { updateEndDate(vm, draft, it) },
                modifier = Modifier.weight(1f),
                enabled = !isExperienceLoading,
                label = { Text(stringResource(R.string.field_end_or_present)) },
                singleLine = true,
                colors = altarixOutlinedTextFieldColors(),
            )
        }
        OutlinedTextField(
            value = draft.description,
            onValueChange = { updateDescription(vm, draft, it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isExperienceLoading,
            textStyle = MaterialTheme.typography.bodyMedium,
            label = { Text(stringResource(R.string.field_description)) },
            singleLine = false,
            minLines = 4,
            colors = altarixOutlinedTextFieldColors(),
        )
        // This button only opens the dialog; the request starts from the dialog's Generate button.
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
            Icon(Icons.Filled.Bolt, contentDescription = null, modifier = Modifier.size(18.dp))
            Text(stringResource(R.string.generate_experience_ai))
        }
        // Improve starts a request at once, with no dialog, through improveExperience.
        OutlinedButton(
            onClick = { improveExperience(vm, draft) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !anyAiBusy,
            shape = altarixButtonShape(),
            contentPadding = altarixButtonContentPadding(),
        ) {
            Icon(Icons.Filled.AutoFixHigh, contentDescription = null, modifier = Modifier.size(18.dp))
            Text(stringResource(R.string.improve_experience_ai))
        }
    }
}
