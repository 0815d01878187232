/*
 * Draws a full-screen dim layer with a centred card holding a spinner and a message. The layer
 * swallows taps so the content beneath cannot be used. The component keeps no visibility state of
 * its own, so the caller decides when to compose it and removes it by no longer composing it.
 */
package com.altarix.pro.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.altarix.pro.ui.theme.Dimens

/**
 * Full-screen dimmed overlay that shows progress + message.
 */
@Composable
fun BlockingOverlay(
    message: String,
    modifier: Modifier = Modifier,
) {
    // This fills the whole parent and dims it with 45% black. The caller must place it above the
    // content it covers; taking pointer input keeps taps from reaching that content.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.45f))
            .pointerInput(Unit) {},
        contentAlignment = Alignment.Center,
    ) {
        // The card uses the raised surface colour and a 6 dp shadow so it stands out from the
        // dimmed backdrop.
        Card(
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        ) {
            // The inset adds the field gap to the normal card padding for a roomier frame, and the
            // same gap separates spinner and text.
            Column(
                modifier = Modifier.padding(Dimens.cardPadding + Dimens.fieldGap),
                verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // No progress value is passed, so the spinner turns indefinitely and cannot show
                // how far the work has got.
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(48.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 3.dp,
                )
                // The message is centred and wraps over several lines when long; nothing here
                // limits its length.
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }
}
