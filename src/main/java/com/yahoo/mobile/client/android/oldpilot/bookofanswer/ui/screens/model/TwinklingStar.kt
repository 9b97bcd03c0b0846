package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

/**
 * Represents a twinkling star.
 */
data class TwinklingStar(
    val normalizedX: Float,
    val normalizedY: Float,
    val radiusMultiplier: Float,
    val baseAlpha: Float,
    val twinkleAmount: Float,
    val twinkleSpeed: Float,
    val phaseRadians: Float
)
