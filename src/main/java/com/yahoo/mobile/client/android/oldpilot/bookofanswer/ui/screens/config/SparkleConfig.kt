package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

import kotlin.ranges.ClosedFloatingPointRange

/**
 * Configuration for sparkle particles
 *
 * @param count Number of sparkles
 * @param radiusRange Range of radius values (min, max)
 * @param speedRange Range of speed values (min, max)
 * @param randomSeed Seed for the random generator
 */
data class SparkleConfig(
    val count: Int,
    val radiusRange: ClosedFloatingPointRange<Float>,
    val speedRange: ClosedFloatingPointRange<Float>,
    val randomSeed: Int,
)
