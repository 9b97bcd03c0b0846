/*
 * Wraps the content in MaterialTheme after providing the light or dark color scheme and a ripple
 * indication. The mode follows the system dark setting unless darkTheme is passed. Composables
 * inside then read the chosen scheme through McsTheme.colors.
 */
@file:JvmName("McsThemeKt")

package com.yahoo.mobile.client.android.mcs.ui.composable.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun McsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val mcsColorScheme = if (darkTheme) {
        mcsDarkColorScheme
    } else {
        mcsLightColorScheme
    }

    // These values apply to everything nested inside, including MaterialTheme's content, so
    // clickable elements there use the ripple as their default indication.
    CompositionLocalProvider(
        LocalMcsColorScheme provides mcsColorScheme,
        LocalIndication provides ripple()
    ) {
        MaterialTheme(
            content = content
        )
    }
}
