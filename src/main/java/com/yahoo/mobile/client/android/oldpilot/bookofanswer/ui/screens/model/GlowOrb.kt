package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

/**
 * Represents a glow orb.
 */
data class GlowOrb(
    val normalizedX: Float,
    val normalizedY: Float,
    val baseRadiusPx: Float,
    val oscillationSpeed: Float,
    val phaseRadians: Float,
    val alpha: Float
)
