/*
 * Draws a field of white dots on a Canvas and changes their opacity over time. generateStars
 * builds a seeded list of stars once, with each position stored as a fraction of the canvas size.
 * On every draw, StarsBackground reads the frame time, computeTwinkleAlpha turns that time and
 * each star's speed and phase into an opacity, and drawStar scales the star's fractions to the
 * canvas size and paints a circle there.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.ScreenAnimationConfigs
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.TwinklingStarConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.TwinklingStar
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.rememberFrameTimeSeconds

import kotlin.math.PI
import kotlin.random.Random
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn

@Composable
fun StarsBackground(
    modifier: Modifier = Modifier,
    count: Int = 50,
    radius: Dp = 1.dp,
    config: TwinklingStarConfig = ScreenAnimationConfigs.twinklingStarConfig
) {
    // The list is rebuilt only when count changes, so a new config with the same count keeps the
    // old stars. The fixed seed gives the same layout for the same seed and count.
    val stars = remember(count) { generateStars(count, config) }
    val time = rememberFrameTimeSeconds()

    // The base radius is converted to pixels once and then scaled per star. For example, 1.dp at
    // density 2 gives 2px, and a multiplier of 1.5 gives a 3px star.
    val radiusPx = with(LocalDensity.current) { radius.toPx() }

    Canvas(modifier = modifier) {
        // All stars in one frame are evaluated against this single timestamp.
        val t = time.value

        stars.forEach { star ->
            val alpha = computeTwinkleAlpha(
                t = t,
                star = star,
                outputAlphaRange = config.outputAlphaRange
            )

            drawStar(
                star = star,
                radiusPx = radiusPx * star.radiusMultiplier,
                alpha = alpha
            )
        }
    }
}

/**
 * The star's base alpha swings by up to twinkleAmount either way and is then clamped. For example,
 * base 0.5 and amount 0.3 give 0.8 at wave 1 and 0.2 at wave 0, before clamping to
 * outputAlphaRange.
 */
private fun computeTwinkleAlpha(
    t: Float,
    star: TwinklingStar,
    outputAlphaRange: ClosedFloatingPointRange<Float>
): Float {
    val waveRaw = AnimMathUtils.oscillatingWaveNormalized(
        time = t,
        speed = star.twinkleSpeed,
        phase = star.phaseRadians
    )

    // Map the normalized wave from [0, 1] to [-1, 1]
    val waveNorm = waveRaw * 2f - 1f

    return (star.baseAlpha + (star.twinkleAmount * waveNorm)).coerceIn(
        outputAlphaRange.start,
        outputAlphaRange.endInclusive
    )
}

/**
 * Star positions are fractions of the canvas, so the layout stretches with the canvas size. For
 * example, normalizedX 0.25 on a 400px-wide canvas puts the center at x = 100.
 */
private fun DrawScope.drawStar(
    star: TwinklingStar,
    radiusPx: Float,
    alpha: Float,
) {
    val color = Color.White.copy(alpha = alpha)

    val center = Offset(
        x = size.width * star.normalizedX,
        y = size.height * star.normalizedY
    )

    drawCircle(
        color = color,
        radius = radiusPx,
        center = center,
    )
}

private fun generateStars(
    count: Int,
    config: TwinklingStarConfig
): List<TwinklingStar> {
    val rng = Random(config.randomSeed)

    // The random values are drawn in a fixed order for each star: x, y, radius, alpha, speed, then
    // phase. Reordering these calls changes every star produced from a given seed. The phase
    // ranges from 0 up to but not including 2π.
    return List(count) {
        TwinklingStar(
            normalizedX = rng.nextFloat(),
            normalizedY = rng.nextFloat(),
            radiusMultiplier = lerp(
                config.radiusMultiplierRange.start,
                config.radiusMultiplierRange.endInclusive,
                rng.nextFloat()
            ),
            baseAlpha = lerp(
                config.baseAlphaRange.start,
                config.baseAlphaRange.endInclusive,
                rng.nextFloat()
            ),
            twinkleAmount = config.twinkleAmount,
            twinkleSpeed = lerp(
                config.twinkleSpeedRange.start,
                config.twinkleSpeedRange.endInclusive,
                rng.nextFloat()
            ),
            phaseRadians = rng.nextFloat() * 2f * PI.toFloat()
        )
    }
}
