/*
 * Gives composables the theme colors, message style, drawables and a dark-mode flag through static
 * composition locals, read via the MboxCustomTheme getters. Each getter returns the current value
 * of its local, so a caller gets whatever the nearest enclosing provider supplied. With no
 * provider, the factory defaults below apply: light color sets, the default style and drawables,
 * and dark mode off.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeEmptyColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeMessageListColors
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxThemeTabColors
import com.yahoo.mobile.client.android.mbox.compose.theme.style.MboxSnackbarColors
import com.yahoo.mobile.client.android.mbox.compose.theme.style.MboxThemeMessageStyle

/**
 * Helper class for compose components to retrieve specific style / colors easily
 */
object MboxCustomTheme {
    val colorsEmpty: MboxThemeEmptyColors
        @Composable
        get() = LocalMboxThemeEmptyColors.current

    val colorsList: MboxThemeMessageListColors
        @Composable
        get() = LocalMboxThemeMessageListColors.current

    val colorsMessage: MboxThemeMessageColors
        @Composable
        get() = LocalMboxThemeMessageColors.current

    val colorsTab: MboxThemeTabColors
        @Composable
        get() = LocalMboxThemeTabColors.current

    val drawables: MboxDrawables
        @Composable
        get() = LocalMboxDrawables.current

    val snackbar: MboxSnackbarColors
        @Composable
        get() = LocalMboxThemeSnackbarColors.current

    val styleMessage: MboxThemeMessageStyle
        @Composable
        get() = LocalMboxThemeMessageStyle.current

    val isDarkMode: Boolean
        @Composable
        get() = LocalMboxThemeDarkMode.current
}

/**
 * A static local does not track individual reads, so providing a new value recomposes the whole
 * provided subtree; this suits values that change rarely, such as theme settings.
 */
val LocalMboxThemeDarkMode = staticCompositionLocalOf { false }

/**
 * The color defaults are light variants regardless of LocalMboxThemeDarkMode, so a provider that
 * sets dark mode to true should also provide the dark color sets to keep them consistent.
 */
val LocalMboxThemeTabColors = staticCompositionLocalOf { MboxThemeTabColors.createLightDefault() }

val LocalMboxThemeEmptyColors = staticCompositionLocalOf { MboxThemeEmptyColors.createLightDefault() }

val LocalMboxThemeMessageColors = staticCompositionLocalOf { MboxThemeMessageColors.createLightDefault() }

val LocalMboxThemeMessageListColors = staticCompositionLocalOf { MboxThemeMessageListColors.createLightDefault() }

val LocalMboxThemeMessageStyle = staticCompositionLocalOf { MboxThemeMessageStyle.createDefault() }

val LocalMboxThemeSnackbarColors = staticCompositionLocalOf { MboxSnackbarColors.createLightDefault() }

val LocalMboxDrawables = staticCompositionLocalOf { MboxDrawables.createDefault() }
