/*
 * Default drawing settings for a layered symbol, grouped into one nested data class per layer
 * (rings, rays, hexagram, orbs, core) beside the three base fields that DivinationSymbolConfig
 * requires. Because every class is a data class with defaults, one layer can be changed through
 * copy without touching the others.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

import androidx.compose.ui.graphics.Color
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.RingBlue

data class SpiritualGuideConfig(
    override val baseRadiusDivisor: Float = 2.5f,
    override val breatheSpeed: Float = 1.2f,
    override val breatheAmplitude: Float = 0.05f,

    val rings: RingsConfig = RingsConfig(),
    val rays: RaysConfig = RaysConfig(),
    val hexagram: HexagramConfig = HexagramConfig(),
    val orbs: OrbsConfig = OrbsConfig(),
    val core: CoreConfig = CoreConfig()
) : DivinationSymbolConfig {

    /**
     * The ring color comes from the app theme rather than an inline Color value.
     */
    data class RingsConfig(
        val count: Int = 3,
        val baseMul: Float = 0.9f,
        val stepMul: Float = 0.08f,
        val baseAlpha: Float = 0.4f,
        val alphaStep: Float = 0.1f,
        val color: Color = RingBlue,
        val strokeWidth: Float = 2.5f
    )

    /**
     * Each stop pairs a gradient position (0, 0.5 and 1 here) with a color. The last stop has
     * alpha 0, so the gradient fades to fully transparent at its end.
     */
    data class RaysConfig(
        val count: Int = 8,
        val lengthMul: Float = 0.7f,
        val rotationSpeed: Float = 0.1f,
        val gradientStops: List<Pair<Float, Color>> = listOf(
            0.0f to Color(1.0f, 0.98f, 0.78f, 0.8f),
            0.5f to Color(0.7f, 0.86f, 1.0f, 0.5f),
            1.0f to Color(0.7f, 0.86f, 1.0f, 0.0f)
        ),
        val strokeWidth: Float = 2f
    )

    /**
     * The two start angles are 180 degrees apart.
     */
    data class HexagramConfig(
        val sizeMul: Float = 0.45f,
        val rotationSpeed: Float = 0.08f,

        val upStartDeg: Float = -90f,
        val downStartDeg: Float = 90f,

        val upColor: Color = Color(0.78f, 0.94f, 1.0f, 0.9f),
        val downColor: Color = Color(1.0f, 0.94f, 0.78f, 0.9f),

        val upStrokeWidth: Float = 2.5f,
        val downStrokeWidth: Float = 2.5f,
    )

    /**
     * Orbs use a negative rotationSpeed, the opposite sign to the rays and hexagram.
     */
    data class OrbsConfig(
        val count: Int = 6,
        val distanceMul: Float = 0.55f,
        val sizePx: Float = 6f,
        val rotationSpeed: Float = -0.15f,
        val color: Color = Color(1f, 0.98f, 0.86f, 1f),
        val glowOpacity: Float = 0.5f,
    )

    /**
     * The last outer stop has alpha 0, so the outer gradient fades out at its edge.
     */
    data class CoreConfig(
        val outerMul: Float = 0.2f,
        val innerMul: Float = 0.08f,
        val outerStops: List<Pair<Float, Color>> = listOf(
            0.0f to Color(1.0f, 1.0f, 0.94f, 1.0f),
            0.5f to Color(0.86f, 0.94f, 1.0f, 0.8f),
            1.0f to Color(0.7f, 0.86f, 1.0f, 0.0f)
        ),
        val innerColor: Color = Color.White,
        val innerGlowColor: Color = Color(1.0f, 1.0f, 1.0f, 0.8f),
    )
}
