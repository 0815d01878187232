/*
 * Builds the app's Material 3 theme. AltaRixAITheme picks a colour scheme from the dark and
 * dynamic flags and wraps the content in MaterialTheme with the shared Typography. The small
 * helpers give screens a button shape, button padding and outlined-field colours to apply.
 */
package com.altarix.pro.ui.theme

import android.os.Build
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Only primary, secondary and tertiary are set; every other role keeps the default from
 * lightColorScheme.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFF4F46E5),
    secondary = Color(0xFF0D9488),
    tertiary = Color(0xFFDB2777),
)

/**
 * The same three roles for dark mode; the rest come from darkColorScheme.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFFA5B4FC),
    secondary = Color(0xFF5EEAD4),
    tertiary = Color(0xFFF9A8D4),
)

/**
 * Light or dark scheme as asked; dynamic colour (Android 12+) replaces both when enabled.
 */
@Composable
fun AltaRixAITheme(
    darkTheme: Boolean,
    dynamicColor: Boolean,
    content: @Composable () -> Unit,
) {
    val colorScheme = when {
        // Dynamic colour needs Android 12 (API 31, S). Below it the flag is ignored and the fixed
        // schemes are used.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColors
        else -> LightColors
    }
    MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
}

@Composable
fun altarixButtonShape(): Shape = RoundedCornerShape(12.dp)

@Composable
fun altarixButtonContentPadding(): PaddingValues = PaddingValues(horizontal = 20.dp, vertical = 12.dp)

/**
 * Focused fields take the primary colour for their border and unfocused ones the outline colour,
 * so borders follow the active scheme, dynamic or not.
 */
@Composable
fun altarixOutlinedTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = MaterialTheme.colorScheme.primary,
    unfocusedBorderColor = MaterialTheme.colorScheme.outline,
)
