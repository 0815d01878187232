/*
 * Stateless status composables shared by the screens: a small spinner for busy buttons, an error
 * card with one action, a centred full-screen loading view and a centred empty message. Each takes
 * its text from the caller and keeps no state, so the screen's own state decides which one shows;
 * sizes and gaps come from Dimens.
 */
package com.altarix.pro.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.altarix.pro.R
import com.altarix.pro.ui.theme.Dimens

/** Small spinner that stands in for an icon while its action runs. */
@Composable
fun InlineBusyIndicator() {
    // Sized by Dimens.iconButtonSpinner (18 dp) with a 2 dp stroke so it fits beside a label
    // inside a button, where the preview's export button places it.
    CircularProgressIndicator(modifier = Modifier.size(Dimens.iconButtonSpinner), strokeWidth = 2.dp)
}

/** Error message with its icon and one action, which goes back. */
@Composable
fun ErrorBanner(message: String, onAction: () -> Unit) {
    // Colours come from the error container pair, so the icon and text inherit the on-container
    // colour without setting their own.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer,
        ),
    ) {
        Row(
            modifier = Modifier.padding(Dimens.cardPadding),
            horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Rounded.ErrorOutline, contentDescription = stringResource(R.string.cd_error))
            // weight(1f) gives the message all the width left after the icon and button, so long
            // text wraps instead of pushing the button off the row.
            Text(message, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
            // The label is always the back string, whatever onAction does.
            TextButton(onClick = onAction) { Text(stringResource(R.string.back)) }
        }
    }
}

/**
 * Centres a spinner above its message inside whatever size the parent allows.
 */
@Composable
fun FullScreenLoading(message: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            Text(message, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Fills only the width, so the caller decides where it sits vertically; both lines are centred.
 */
@Composable
fun EmptyState(title: String, subtitle: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimens.gridSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(
            subtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}
