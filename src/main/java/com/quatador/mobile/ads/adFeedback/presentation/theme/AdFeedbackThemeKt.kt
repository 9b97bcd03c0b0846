/*
 * Wraps content in the ad feedback theme: it picks the dark or light palette, exposes it through
 * LocalAdFeedbackColors, and nests MaterialTheme with the shared Typography.
 */
@file:JvmName("AdFeedbackThemeKt")

package com.quatador.mobile.ads.adFeedback.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun AdFeedbackTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    // Both palettes are mutable top-level vars read here, so a reassignment shows only after this
    // recomposes.
    val colorScheme =   if (useDarkTheme) {
        onDarkAdFeedbackColors
    } else {
        onLightAdFeedbackColors
    }

    CompositionLocalProvider(
        LocalAdFeedbackColors provides colorScheme) {
        MaterialTheme(typography = Typography, content = content)
    }

}
