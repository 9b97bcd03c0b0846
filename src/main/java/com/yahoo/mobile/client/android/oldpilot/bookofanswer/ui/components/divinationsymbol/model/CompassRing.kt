package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

import androidx.compose.ui.graphics.Color

/**
 * Compass ring configuration.
 *
 * Defines the visual properties of a ring in the compass.
 *
 * @property outerMultiplier Outer radius multiplier
 * @property innerMultiplier Inner radius multiplier
 * @property strokeWidth Stroke width for rendering
 * @property color Ring color
 * @property innerAlphaMultiplier Alpha multiplier for inner ring (default: 0.6f)
 */
data class CompassRing(
    val outerMultiplier: Float,
    val innerMultiplier: Float,
    val strokeWidth: Float,
    val color: Color,
    val innerAlphaMultiplier: Float = 0.6f
)
