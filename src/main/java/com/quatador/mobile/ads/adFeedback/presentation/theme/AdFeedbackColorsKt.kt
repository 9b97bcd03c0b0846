/*
 * Provides the composition local that carries AdFeedbackColors, along with the light and dark
 * palettes that AdFeedbackTheme chooses between. Each palette sets four colours and keeps the
 * other defaults.
 */
@file:JvmName("AdFeedbackColorsKt")

package com.quatador.mobile.ads.adFeedback.presentation.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * This default applies when no provider is above. Because the local is static, a new value
 * recomposes the whole subtree under the provider.
 */
internal val LocalAdFeedbackColors = staticCompositionLocalOf {
    AdFeedbackColors()
}

internal var onLightAdFeedbackColors = AdFeedbackColors(
    confirmationBackground = Color(0xFF188FFF),
    sheetSurfaceBackground = Color(0xFFF5F8FA),
    feedbackHeaderTextColor = Color(0xFF5B636A),
    feedbackOptionTextColor = Color.Black
)

internal var onDarkAdFeedbackColors = AdFeedbackColors(
    confirmationBackground = Color(0xFF188FFF),
    sheetSurfaceBackground = Color(0xFF282F37),
    feedbackHeaderTextColor = Color(0xFFC7CDD2),
    feedbackOptionTextColor = Color.White
)
