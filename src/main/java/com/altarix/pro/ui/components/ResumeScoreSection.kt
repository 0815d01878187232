/*
 * Renders a score card with an icon and percentage headline, an animated progress bar, and either
 * a bulleted list of suggestions or a single message when there are none. ResumeScoreSection reads
 * percent and suggestions from a ResumeScoreResult and passes each suggestion id string through
 * suggestionMessage, which maps it to a localized string resource. The bar's fill springs toward
 * each new percent, and animateContentSize smooths the card's height when the suggestion list
 * changes length or is swapped for the no-suggestion message.
 */
package com.altarix.pro.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Insights
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.altarix.pro.R
import com.altarix.pro.domain.scoring.ResumeScoreCalculator.SuggestionId
import com.altarix.pro.domain.scoring.ResumeScoreResult
import com.altarix.pro.ui.theme.Dimens

@Composable
fun ResumeScoreSection(
    score: ResumeScoreResult,
    modifier: Modifier = Modifier,
) {
    // Clamps the percent to 0..100 before scaling it to the 0..1 fraction the indicator expects,
    // so 73 becomes 0.73, 140 becomes 1.0 and -5 becomes 0.0; the headline text still receives
    // score.percent unchanged.
    val target = (score.percent.coerceIn(0, 100) / 100f)
    // On first composition the value starts at the target with no animation; later changes to
    // percent spring toward the new fraction, and the low stiffness makes that movement slow and
    // visible.
    val animated by animateFloatAsState(
        targetValue = target,
        animationSpec = spring(stiffness = Spring.StiffnessLow),
        label = "resume_score",
    )
    val cs = MaterialTheme.colorScheme
    // The gradient runs between fixed pixel offsets, so on a card wider or taller than 520 by 280
    // pixels the area past the end point keeps the last, faintest color; the alphas drop from 0.58
    // to 0.22 along the way.
    val tint = Brush.linearGradient(
        listOf(
            cs.primaryContainer.copy(alpha = 0.58f),
            cs.secondaryContainer.copy(alpha = 0.38f),
            cs.tertiaryContainer.copy(alpha = 0.22f),
        ),
        start = Offset.Zero,
        end = Offset(520f, 280f),
    )
    // A transparent container with zero elevation leaves the gradient Box as the only visible
    // background, and the Card's shape clips that Box so the gradient follows the rounded corners.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.screenHorizontal)
            .padding(top = Dimens.fieldGap, bottom = Dimens.gridSmall)
            .animateContentSize(),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Box(Modifier.fillMaxWidth().background(tint)) {
            Column(
                modifier = Modifier.padding(Dimens.cardPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                horizontalAlignment = Alignment.Start,
            ) {
                // The minimum height keeps the row at least as tall as the icon even when the
                // headline is a single short line.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = Dimens.iconStandard),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                ) {
                    Icon(
                        Icons.Rounded.Insights,
                        contentDescription = stringResource(R.string.cd_resume_score),
                        modifier = Modifier.size(Dimens.iconStandard),
                        tint = cs.primary,
                    )
                    // Weight 1f gives the headline all width left after the icon, so a long
                    // localized headline wraps instead of pushing the icon out of the row.
                    Text(
                        stringResource(R.string.resume_score_headline, score.percent),
                        style = MaterialTheme.typography.titleSmall,
                        color = cs.onSurface,
                        modifier = Modifier.weight(1f),
                    )
                }
                // The progress lambda reads the animated fraction when the indicator needs it;
                // clipping the 8dp-high bar with a 4dp corner radius, half its height, gives it
                // fully rounded ends.
                LinearProgressIndicator(
                    progress = { animated },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = cs.primary,
                    trackColor = cs.surfaceVariant.copy(alpha = 0.55f),
                    strokeCap = StrokeCap.Round,
                )
                // Any non-empty suggestion list shows the title plus one bullet row per entry, in
                // list order; an empty list shows only the resume_score_strong message.
                if (score.suggestions.isNotEmpty()) {
                    Text(
                        stringResource(R.string.resume_score_suggestions_title),
                        style = MaterialTheme.typography.labelLarge,
                        color = cs.onSurfaceVariant,
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
                        score.suggestions.forEach { sug ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(Dimens.gridSmall + Dimens.gridSmall),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The fixed 14dp bullet width lines up the message text across
                                // rows, and the row's top alignment keeps the bullet level with
                                // the first line when a message wraps.
                                Text(
                                    text = "•",
                                    modifier = Modifier.width(14.dp),
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = cs.primary,
                                    textAlign = TextAlign.Center,
                                )
                                Text(
                                    text = suggestionMessage(sug),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = cs.onSurface,
                                    modifier = Modifier.weight(1f),
                                )
                            }
                        }
                    }
                } else {
                    Text(
                        stringResource(R.string.resume_score_strong),
                        style = MaterialTheme.typography.bodySmall,
                        color = cs.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/**
 * Needs to be composable because stringResource resolves text from the current composition's
 * resources, so it can only be called from composable code such as the row above.
 */
@Composable
private fun suggestionMessage(id: String): String = stringResource(
    when (id) {
        // Ids are matched by string equality against the SuggestionId constants; any id matching
        // none of these ten, including an empty string, falls through to the generic suggestion
        // text, so new ids show that text until a branch is added.
        SuggestionId.ADD_FULL_NAME -> R.string.suggestion_add_full_name
        SuggestionId.ADD_EMAIL -> R.string.suggestion_add_email
        SuggestionId.FIX_EMAIL -> R.string.suggestion_fix_email
        SuggestionId.ADD_PHONE -> R.string.suggestion_add_phone
        SuggestionId.ADD_SUMMARY -> R.string.suggestion_add_summary
        SuggestionId.IMPROVE_SUMMARY -> R.string.suggestion_improve_summary
        SuggestionId.ADD_EXPERIENCE -> R.string.suggestion_add_experience
        SuggestionId.EXPAND_EXPERIENCE -> R.string.suggestion_expand_experience
        SuggestionId.ADD_EDUCATION -> R.string.suggestion_add_education
        SuggestionId.ADD_SKILLS -> R.string.suggestion_add_skills
        else -> R.string.suggestion_generic
    },
)
