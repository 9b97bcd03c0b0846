/*
 * Chooses one of two fixed Material 3 colour schemes and wraps the content in MaterialTheme;
 * typography and shapes keep the library defaults.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LightColorScheme = lightColorScheme(
    primary = WoodBrown,
    secondary = Gold,
    background = Cream,
    surface = Cream,
    surfaceVariant = CreamVariant,
)

/**
 * Of the colours set here, only secondary matches the light scheme; colours not set fall back to
 * the library's dark defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = WoodBrownLight,
    secondary = Gold,
    background = Ink,
    surface = Ink,
    surfaceVariant = InkVariant,
)

/**
 * 木鱼页面主题，跟随系统深色模式
 */
@Composable
fun WoodfishTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // darkTheme follows the system setting unless a caller passes a value, which forces either
    // scheme.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        content = content
    )
}
