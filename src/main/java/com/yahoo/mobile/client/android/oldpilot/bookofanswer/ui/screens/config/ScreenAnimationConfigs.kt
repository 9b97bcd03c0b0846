/*
 * Keeps one instance of each animation config in a singleton, so screens share the same read-only
 * values instead of building their own. Kotlin creates the object and all its properties together
 * the first time it is accessed.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple400

/**
 * Centralized animation configuration singleton.
 *
 * Provides access to the animation parameters of the screens.
 */
object ScreenAnimationConfigs {
    val sparkleConfig = SparkleConfig(
        count = 40,
        radiusRange = 1f..4f,
        speedRange = 1f..3f,
        randomSeed = 15
    )

    val glowOrbConfig = GlowOrbConfig(
        count = 12,
        baseRadiusRange = 18f..40f,
        speedRange = 2f..4.5f,
        alphaRange = 0.1f..0.3f,
        randomSeed = 31
    )

    val breathingAnimationConfig = BreathingAnimationConfig(
        scaleRange = 0.9f..1.2f,
        alphaRange = 0.5f..1.0f,
        periodSeconds = 3f
    )

    val floatingParticleConfig = FloatingParticleConfig(
        riseDistanceDp = 100.dp,
        fadeInFraction = 0.2f,
        fadeOutFraction = 0.2f,
        radiusDp = 2.dp,
        color = Purple400
    )

    val pulseRingConfig = PulseRingConfig(
        baseRadiusScale = 0.18f
    )

    /**
     * The arguments are passed by position, so their order must match TwinklingStarConfig's
     * parameter order. If that constructor's parameters are reordered, values of the same type
     * would move to other fields without a compile error.
     */
    val twinklingStarConfig = TwinklingStarConfig(
        0.8f..2.8f,
        0.3f..0.8f,
        0.25f,
        0.6f..1.4f,
        0.1f..0.9f,
        42
    )

    val flameAnimationConfig = FlameAnimationConfig(
        phaseDurationMs = 600,
        sparkCount = 30,
        sparkInitialRadius = 40f,
        sparkRadiusVariation = 10f,
        sparkUpDistance = 20f
    )
}
