package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

/**
 * Configuration for the flame animation sequence.
 */
data class FlameAnimationConfig(
    val phaseDurationMs: Int,
    val sparkCount: Int,
    val sparkInitialRadius: Float,
    val sparkRadiusVariation: Float,
    val sparkUpDistance: Float
)
