package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

import kotlin.ranges.ClosedFloatingPointRange

/**
 * Configuration for twinkling stars
 *
 * @param radiusMultiplierRange Range of radius multipliers
 * @param baseAlphaRange Range of base alpha values
 * @param twinkleAmount How much to vary around the base alpha
 * @param twinkleSpeedRange Range of twinkle speed multipliers
 * @param outputAlphaRange Range for final alpha output
 * @param randomSeed Seed for the random generator
 */
data class TwinklingStarConfig(
    val radiusMultiplierRange: ClosedFloatingPointRange<Float>,
    val baseAlphaRange: ClosedFloatingPointRange<Float>,
    val twinkleAmount: Float,
    val twinkleSpeedRange: ClosedFloatingPointRange<Float>,
    val outputAlphaRange: ClosedFloatingPointRange<Float>,
    val randomSeed: Int,
)
