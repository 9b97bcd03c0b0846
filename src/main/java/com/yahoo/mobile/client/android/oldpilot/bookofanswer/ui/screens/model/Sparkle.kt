package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

/**
 * Represents a sparkle.
 */
data class Sparkle(
    val normalizedX: Float,
    val normalizedY: Float,
    val radiusPx: Float,
    val oscillationSpeed: Float,
    val phaseRadians: Float
)
