/*
 * Holds the ad feedback colour palette as one value that Compose treats as stable.
 */
package com.quatador.mobile.ads.adFeedback.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The sheet, header and option colours default to Color.Unspecified, so they get a real colour
 * only when a palette sets them.
 */
@Immutable
data class AdFeedbackColors(
    val confirmationBackground: Color = Color(0xFF188FFF),
    val doneButtonBackground: Color = Color(0xFF1B95FF),
    val errorBackground: Color = Color(0xFFFA4E4D),
    val sheetSurfaceBackground: Color = Color.Unspecified,
    val feedbackHeaderTextColor : Color = Color.Unspecified,
    val feedbackOptionTextColor: Color = Color.Unspecified,
    val feedbackDividerColor: Color = Color(0xFFE0E4E9)
)
