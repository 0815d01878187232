/*
 * Fixed dp values for spacing, sizes and elevations. Several names share a value, such as
 * fieldGap, rowGap and chipRowSpacing at 8 dp, so each use can be changed apart from the others.
 */
package com.altarix.pro.ui.theme

import androidx.compose.ui.unit.dp

/** Spacing, sizes and elevations shared by the screens. */
object Dimens {
    val gridSmall = 4.dp
    val fieldGap = 8.dp
    val rowGap = 8.dp
    val chipRowSpacing = 8.dp
    val innerPadding = 12.dp
    val sectionGap = 12.dp
    val gapLg = 16.dp
    val cardPadding = 16.dp
    val screenHorizontal = 16.dp
    val iconButtonSpinner = 18.dp
    val iconStandard = 24.dp
    val buttonMinHeight = 48.dp
    val cardElevation = 2.dp
    val listCardElevationDefault = 2.dp
    val listCardElevationPressed = 6.dp
}
