package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

/**
 * Compass star particle model.
 *
 * @property angle Angle from center
 * @property distance Distance from center
 * @property radius Particle radius
 * @property baseAlpha Base opacity
 * @property twinkleSpeed Twinkling animation speed
 * @property phase Animation phase offset
 */
data class CompassStar(
    val angle: Float,
    val distance: Float,
    val radius: Float,
    val baseAlpha: Float,
    val twinkleSpeed: Float,
    val phase: Float
)
