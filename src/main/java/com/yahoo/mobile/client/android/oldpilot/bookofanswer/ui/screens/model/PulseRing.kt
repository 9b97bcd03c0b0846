package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

import kotlin.ranges.ClosedFloatingPointRange

/**
 * Data class for pulse ring configuration.
 */
data class PulseRing(
    val delay: Float,
    val duration: Float = 2.5f,
    val scaleRange: ClosedFloatingPointRange<Float> = 1.0f..2.5f,
    val maxAlpha: Float = 0.6f
)
