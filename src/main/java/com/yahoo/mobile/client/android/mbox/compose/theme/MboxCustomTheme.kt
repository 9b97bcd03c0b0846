package com.yahoo.mobile.client.android.mbox.compose.theme

import androidx.compose.runtime.Composable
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
    /**
     * Each getter reads a composition local, so it only works inside a composable. It returns
     * whatever the nearest provider above the caller supplied.
     */
    val colorsEmpty: MboxThemeEmptyColors
        @Composable
        get() = localMboxThemeEmptyColors.current

    val colorsList: MboxThemeMessageListColors
        @Composable
        get() = localMboxThemeMessageListColors.current

    val colorsMessage: MboxThemeMessageColors
        @Composable
        get() = localMboxThemeMessageColors.current

    val colorsTab: MboxThemeTabColors
        @Composable
        get() = localMboxThemeTabColors.current

    val drawables: MboxDrawables
        @Composable
        get() = localMboxDrawables.current

    val snackbar: MboxSnackbarColors
        @Composable
        get() = localMboxThemeSnackbarColors.current

    val styleMessage: MboxThemeMessageStyle
        @Composable
        get() = localMboxThemeMessageStyle.current

    /**
     * Reads the dark-mode flag from the composition instead of the system setting, so it always
     * matches the colors provided above in the tree.
     */
    val isDarkMode: Boolean
        @Composable
        get() = localMboxThemeDarkMode.current
}
