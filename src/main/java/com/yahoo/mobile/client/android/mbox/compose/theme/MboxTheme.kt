/*
 * Resolves Mbox theming for a composable subtree. Each color group (tab, message, message list,
 * empty, snackbar) comes from the dark or light palette of MboxEnvironment.themeConfig, chosen by
 * darkTheme. These groups, the dark-mode flag, the message style and the drawables are published
 * through composition locals, and the content is then wrapped in MaterialTheme. Descendants must
 * be composed inside this function to read those locals.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.yahoo.mobile.client.android.mbox.MboxEnvironment

/**
 * MboxTheme provides the configured Mbox colors, styles and drawables to its content
 * and wraps it in a MaterialTheme.
 *
 * @param darkTheme is dark theme enabled. If not provided, will follow the device settings.
 */
@Composable
fun MboxTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Every group is chosen by the same darkTheme test, so when darkTheme is false the light
    // palette supplies all five groups.
    val tabColor = if (darkTheme) {
        MboxEnvironment.themeConfig.colors.dark
    } else {
        MboxEnvironment.themeConfig.colors.light
    }.tab

    val messageColor = if (darkTheme) {
        MboxEnvironment.themeConfig.colors.dark
    } else {
        MboxEnvironment.themeConfig.colors.light
    }.message

    val messageListColor = if (darkTheme) {
        MboxEnvironment.themeConfig.colors.dark
    } else {
        MboxEnvironment.themeConfig.colors.light
    }.messageList

    val emptyColor = if (darkTheme) {
        MboxEnvironment.themeConfig.colors.dark
    } else {
        MboxEnvironment.themeConfig.colors.light
    }.empty

    val snackbarColor = if (darkTheme) {
        MboxEnvironment.themeConfig.colors.dark
    } else {
        MboxEnvironment.themeConfig.colors.light
    }.snackbar

    // MaterialTheme.colorScheme is read here, before the inner MaterialTheme is entered, so
    // LocalContentColor takes onBackground from the enclosing or default scheme.
    CompositionLocalProvider(
        LocalMboxThemeDarkMode provides darkTheme,
        LocalContentColor provides MaterialTheme.colorScheme.onBackground,
        LocalMboxThemeTabColors provides tabColor,
        LocalMboxThemeMessageColors provides messageColor,
        LocalMboxThemeMessageListColors provides messageListColor,
        LocalMboxThemeEmptyColors provides emptyColor,
        LocalMboxThemeMessageStyle provides MboxEnvironment.themeConfig.styles.message,
        LocalMboxThemeSnackbarColors provides snackbarColor,
        LocalMboxDrawables provides MboxEnvironment.themeConfig.drawables,
    ) {
        // No colorScheme, typography or shapes are passed, so the current Material values stay in
        // effect.
        MaterialTheme(
            content = { content() }
        )
    }
}
