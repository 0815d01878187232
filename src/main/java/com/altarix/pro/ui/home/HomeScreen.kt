/*
 * Builds the home screen: a collapsing top bar, a button that creates a resume, and the list of
 * saved resumes, where each card either opens the editor or asks to delete. HomeScreen collects
 * HomeViewModel.uiState and passes it to HomeContent, which renders an empty state or a LazyColumn
 * of ResumeListCard rows. Taps travel back up as lambdas that call the view model or
 * onNavigateToEditor. HomeScreen's only local state is the pending-delete pair that drives the
 * confirmation dialog, so a card never deletes directly. Errors in the state appear once in a
 * snackbar and are then cleared through the view model.
 */
package com.altarix.pro.ui.home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ripple
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.FolderOpen
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.altarix.pro.R
import com.altarix.pro.ui.components.EmptyState
import com.altarix.pro.ui.components.FullScreenLoading
import com.altarix.pro.ui.theme.Dimens
import com.altarix.pro.ui.theme.altarixButtonContentPadding
import com.altarix.pro.ui.theme.altarixButtonShape
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Entry screen: resume list, creations, and navigation. One [LazyColumn].
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onNavigateToEditor: (Long) -> Unit,
) {
    // Collection stops while the lifecycle is below STARTED, so a backgrounded screen does not
    // recompose on state changes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // This behaviour only sees scrolls that reach the Scaffold's nestedScroll connection below;
    // here that is the LazyColumn, so scrolling the list collapses the large bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Holds the id and title of the resume awaiting confirmation; null means no dialog. The title
    // is kept so the dialog can name the resume without another lookup.
    var pendingDelete by remember { mutableStateOf<Pair<Long, String>?>(null) }

    // Keyed on errorRes, so the effect restarts only when the resource id changes; if it changes
    // while a snackbar is showing, the running coroutine is cancelled along with that snackbar.
    LaunchedEffect(uiState.errorRes) {
        uiState.errorRes?.let { res ->
            snackbar.showSnackbar(context.getString(res))
            // showSnackbar suspends until the snackbar is dismissed or times out, so clearError
            // runs only after the message has left the screen.
            viewModel.clearError()
        }
    }

    // Destructuring gives the pair's id and title. Confirm deletes and closes; cancel and outside
    // taps only close, leaving the list unchanged.
    pendingDelete?.let { (id, title) ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteResume(id)
                        pendingDelete = null
                    },
                    shape = altarixButtonShape(),
                ) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = {
                TextButton(
                    onClick = { pendingDelete = null },
                    shape = altarixButtonShape(),
                ) { Text(stringResource(R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.delete_confirm_title)) },
            text = {
                Text(
                    stringResource(
                        R.string.delete_confirm_body,
                        title.ifBlank { stringResource(R.string.untitled_resume) },
                    ),
                )
            },
        )
    }

    // The nestedScroll modifier wires the list's scroll deltas into scrollBehavior, which the
    // LargeTopAppBar reads to collapse and expand.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                    Column {
                        // The title stacks the app name over a dimmer tagline; both share the
                        // bar's collapsing title slot.
                        Text(stringResource(R.string.app_name))
                        Text(
                            stringResource(R.string.home_tagline),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(
                    scrolledContainerColor = MaterialTheme.colorScheme.surface,
                ),
                scrollBehavior = scrollBehavior,
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // While isLoading is true the whole content area is replaced by a spinner, so the
            // create button and list are unreachable until loading ends.
            when {
                uiState.isLoading -> {
                    FullScreenLoading(message = stringResource(R.string.loading_resumes))
                }
                else -> HomeContent(
                    state = uiState,
                    onOpenResume = onNavigateToEditor,
                    onCreateResume = {
                        viewModel.createResume { id ->
                            onNavigateToEditor(id)
                        }
                    },
                    onRequestDelete = { id, title -> pendingDelete = id to title },
                )
            }
        }
    }
}

/**
 * Lays out, top to bottom, the create button, the section heading, either the empty state or the
 * resume list, and the version label. The list alone takes weighted space, so the items around it
 * keep their natural height.
 */
@Composable
private fun HomeContent(
    state: HomeUiState,
    onOpenResume: (Long) -> Unit,
    onCreateResume: () -> Unit,
    onRequestDelete: (Long, String) -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Dimens.screenHorizontal),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Primary action at top.
        FilledTonalButton(
            onClick = onCreateResume,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = Dimens.buttonMinHeight),
            enabled = !state.isCreating,
            shape = altarixButtonShape(),
            contentPadding = altarixButtonContentPadding(),
            elevation = ButtonDefaults.filledTonalButtonElevation(
                defaultElevation = 3.dp,
                pressedElevation = 6.dp,
            ),
        ) {
            // Decorative icon with no content description; the button's text already names the
            // action.
            Icon(Icons.Rounded.Add, contentDescription = null)
            Spacer(Modifier.width(Dimens.gridSmall))
            Text(
                if (state.isCreating) {
                    stringResource(R.string.creating_resume)
                } else {
                    stringResource(R.string.create_resume)
                },
            )
        }

        Spacer(Modifier.height(Dimens.sectionGap))

        Text(
            stringResource(R.string.saved_resumes),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(Dimens.gridSmall))

        // An empty list shows the icon and message in place of the LazyColumn; the version label
        // still follows below.
        if (state.resumes.isEmpty()) {
            EmptyStateWithIcon(
                title = stringResource(R.string.empty_resumes_title),
                subtitle = stringResource(R.string.empty_resumes_subtitle),
            )
        } else {
            // The LazyColumn shares the Column with fixed items above and below it; its weight
            // without fill leaves the version text its room, and its bottom padding keeps the last
            // card's shadow clear of that text.
            LazyColumn(
                modifier = Modifier.weight(1f, fill = false),
                contentPadding = PaddingValues(bottom = Dimens.screenHorizontal + Dimens.gridSmall),
                verticalArrangement = Arrangement.spacedBy(Dimens.sectionGap),
            ) {
                // Keying by id keeps each card's remembered state, such as its interaction source
                // and scale, attached to the same resume when rows move or one is deleted. Ids
                // must be unique, because LazyColumn rejects duplicate keys.
                items(state.resumes, key = { it.id }) { resume ->
                    ResumeListCard(
                        resumeTitle = resume.title,
                        updatedAt = resume.updatedAt,
                        onOpen = { onOpenResume(resume.id) },
                        onDelete = { onRequestDelete(resume.id, resume.title) },
                    )
                }
            }
        }

        Spacer(Modifier.height(Dimens.sectionGap))
        // Drawn at 38% of onSurfaceVariant and 10 sp so it stays a faint footer; the bottom
        // padding is two gridSmall steps.
        Text(
            text = stringResource(R.string.app_version, "1.0.0"),
            modifier = Modifier.padding(bottom = Dimens.gridSmall + Dimens.gridSmall),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.38f),
            style = MaterialTheme.typography.labelMedium.copy(fontSize = 10.sp),
        )
    }
}

/**
 * Centres a 56 dp folder icon above the shared EmptyState text, with a 32 dp vertical margin
 * around both.
 */
@Composable
private fun EmptyStateWithIcon(
    title: String,
    subtitle: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decorative, so contentDescription is null and screen readers read only the title and
        // subtitle.
        Icon(
            imageVector = Icons.Rounded.FolderOpen,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.85f),
        )
        Spacer(Modifier.height(Dimens.sectionGap))
        EmptyState(title = title, subtitle = subtitle)
    }
}

/**
 * Renders one saved resume as a card whose body opens it and whose trailing button asks to delete
 * it. A press anywhere on the body slightly shrinks the card.
 */
@Composable
private fun ResumeListCard(
    resumeTitle: String,
    updatedAt: Long,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
) {
    // Keyed on updatedAt, so the formatter is built again only when the timestamp changes. The
    // value is epoch milliseconds in the default zone and locale; for example, 0 in a UTC zone
    // with an English locale gives "Jan 1, 1970".
    val formattedDate = remember(updatedAt) {
        SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(Date(updatedAt))
    }
    // This single interaction source is shared by the clickable below and collectIsPressedAsState,
    // so presses on the list item drive the card's scale.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Animates between 1 and 0.985 over 140 ms, about 1.5% smaller while pressed, then eases back
    // on release.
    val cardScale by animateFloatAsState(
        targetValue = if (isPressed) 0.985f else 1f,
        animationSpec = tween(durationMillis = 140, easing = FastOutSlowInEasing),
        label = "resumeCardScale",
    )

    // Scale is applied after fillMaxWidth, so the card shrinks around its centre without changing
    // its layout size and the neighbouring cards do not move.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .scale(cardScale),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = Dimens.listCardElevationDefault,
            pressedElevation = Dimens.listCardElevationPressed,
        ),
    ) {
        // The item's container is transparent so the card's surfaceContainerHigh colour shows
        // through, and the ripple uses primary at 14% alpha.
        ListItem(
            // Whole-card tap: content area only (excludes delete control).
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.14f),
                    ),
                    onClick = onOpen,
                ),
            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            headlineContent = {
                Text(
                    resumeTitle.ifBlank { stringResource(R.string.untitled_resume) },
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            supportingContent = {
                Text(
                    stringResource(R.string.updated_on, formattedDate),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 2.dp),
                )
            },
            leadingContent = { },
            trailingContent = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                    modifier = Modifier.padding(start = Dimens.gridSmall),
                ) {
                    // The IconButton handles its own taps, so pressing delete does not also fire
                    // the surrounding clickable's onOpen. The 44 dp size gives it a larger touch
                    // target than the icon.
                    IconButton(
                        onClick = onDelete,
                        modifier = Modifier.size(44.dp),
                    ) {
                        Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete_resume))
                    }
                    // AutoMirrored flips the chevron in right-to-left layouts. Because padding
                    // comes after size, it is taken from inside the 18 dp box, so the glyph draws
                    // smaller than 18 dp.
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.ArrowForwardIos,
                        contentDescription = null,
                        modifier = Modifier
                            .size(18.dp)
                            .padding(start = 4.dp, end = Dimens.gridSmall),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.65f),
                    )
                }
            },
        )
    }
}
