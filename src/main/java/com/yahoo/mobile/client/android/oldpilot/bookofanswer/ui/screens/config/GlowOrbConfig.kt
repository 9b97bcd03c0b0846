package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

import kotlin.ranges.ClosedFloatingPointRange

/**
 * Configuration for glow orb particle effect.
 */
data class GlowOrbConfig(
    val count: Int,
    val baseRadiusRange: ClosedFloatingPointRange<Float>,
    val speedRange: ClosedFloatingPointRange<Float>,
    val alphaRange: ClosedFloatingPointRange<Float>,
    val randomSeed: Int
)
