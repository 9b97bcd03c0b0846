package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

/**
 * Energy particle orbit model.
 *
 * @property baseAngle Base orbit angle
 * @property orbitRadius Radius of orbit
 * @property radius Particle radius
 * @property orbitSpeedRadPerSec Orbit speed in radians per second
 * @property baseAlpha Base opacity
 * @property phase Animation phase offset
 */
data class EnergyParticle(
    val baseAngle: Float,
    val orbitRadius: Float,
    val radius: Float,
    val orbitSpeedRadPerSec: Float,
    val baseAlpha: Float,
    val phase: Float
)
