package com.altarix.pro.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.altarix.pro.R
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape
import com.altarix.pro.ui.theme.altarixOutlinedTextFieldColors

// The personal details tab: a scrollable column of text fields, role chips and summary buttons.
@Composable
private fun PersonalTab(
    state: EditorUiState,
    vm: ResumeEditorViewModel,
) {
    val scroll = rememberScrollState()
    // The role focus text lives only in this composable, not in EditorUiState. It starts empty,
    // and because it uses plain remember rather than saved state, it is lost when the tab leaves
    // composition or the activity is recreated.
    val roleFocus = remember { mutableStateOf("") }

    // The scroll comes before both paddings, so the padding scrolls with the fields instead of
    // staying fixed. The first padding applies to all four sides and the second adds to it. For
    // example, with screenHorizontal = 16dp and sectionGap = 12dp, the top and bottom get 28dp and
    // the sides get 16dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(Dimens.screenHorizontal)
            .padding(vertical = Dimens.sectionGap),
        verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
        horizontalAlignment = Alignment.Start,
    ) {
        OutlinedTextField(
            value = state.title,
            onValueChange = vm::updateTitle,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_resume_title)) },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        Text(
            text = stringResource(R.string.field_target_role),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // A horizontal LazyRow can sit inside a vertically scrolling Column. Nesting a vertical
        // lazy list here would fail because its height would be unbounded.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Dimens.chipRowSpacing),
        ) {
            // The LazyListScope is passed explicitly so the helper can add chip items to this row.
            roleChipsContent(state, vm, scope = this)
        }
        // The error flag and supporting text both come from state, so the view model decides
        // validity. A null fullNameError clears the error styling.
        OutlinedTextField(
            value = state.fullName,
            onValueChange = vm::updateFullName,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_full_name)) },
            supportingText = { fullNameSupportingText(state) },
            isError = state.fullNameError != null,
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
        // The same rule applies here: a non-null emailError turns the field red, and the message
        // text comes from emailSupportingText.
        OutlinedTextField(
            value = state.email,
            onValueChange = vm::updateEmail,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.field_email)) },
            supportingText = { emailSupportingText(state) },
            isError = state.emailError != null,
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )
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
        // This is the only multi-line field. It keeps at least four lines visible and capitalizes
        // sentences, because the summary is prose rather than a single value.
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
        // Both AI buttons share this condition. Each is disabled while a summary request is busy
        // or any experience request holds a loading key, so this tab cannot start a second request
        // while one is still running.
        FilledTonalButton(
            onClick = { autoSummaryClick(vm) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !state.aiSummaryBusy && state.aiExperienceLoadingKey == null,
            shape = altarixButtonShape(),
            elevation = ButtonDefaults.filledTonalButtonElevation(
                defaultElevation = 2.dp,
                pressedElevation = 4.dp,
            ),
            contentPadding = altarixButtonContentPadding(),
        ) {
            summaryButtonContent(state)
        }
        Text(
            text = stringResource(R.string.auto_summary_hint),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // Reads and writes go through helpers instead of touching roleFocus.value directly, so any
        // trimming or formatting stays in one place.
        OutlinedTextField(
            value = roleFocusText(roleFocus),
            onValueChange = { setRoleFocus(roleFocus, it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.role_focus_label)) },
            supportingText = {
                Text(stringResource(R.string.role_focus_supporting))
            },
            singleLine = true,
            colors = altarixOutlinedTextFieldColors(),
        )

        // This must match the enabled condition of the auto summary button above. If it diverges,
        // a role focus request could start while another is still in flight.
        FilledTonalButton(
            onClick = { roleFocusClick(vm, roleFocus) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !state.aiSummaryBusy && state.aiExperienceLoadingKey == null,
            shape = altarixButtonShape(),
            elevation = ButtonDefaults.filledTonalButtonElevation(
                defaultElevation = 2.dp,
                pressedElevation = 4.dp,
            ),
            contentPadding = altarixButtonContentPadding(),
        ) {
            roleFocusButtonContent(state)
        }
    }
}
