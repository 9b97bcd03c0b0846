package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

import kotlin.ranges.ClosedFloatingPointRange

/**
 * Configuration for breathing animation effect.
 */
data class BreathingAnimationConfig(
    val scaleRange: ClosedFloatingPointRange<Float>,
    val alphaRange: ClosedFloatingPointRange<Float>,
    val periodSeconds: Float
)
