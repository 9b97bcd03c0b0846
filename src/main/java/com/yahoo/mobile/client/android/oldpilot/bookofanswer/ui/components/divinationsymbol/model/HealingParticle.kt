package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

/**
 * Healing particle model.
 *
 * @property angle Particle angle
 * @property distanceNormalized Normalized distance from center
 * @property radius Particle radius
 * @property baseAlpha Base opacity
 * @property orbitSpeed Orbit speed multiplier
 * @property phase Animation phase offset
 */
data class HealingParticle(
    val angle: Float,
    val distanceNormalized: Float,
    val radius: Float,
    val baseAlpha: Float,
    val orbitSpeed: Float,
    val phase: Float
)
