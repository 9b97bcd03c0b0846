/*
 * Holds the tunable values for the healing light symbol: three breathing and size fields required
 * by DivinationSymbolConfig, plus one nested config per visual part (beams, outer glow, petal
 * layers, inner glow, core, particles). Each nested config has working defaults, so
 * HealingLightConfig() alone is a complete setup. Gradients are lists of position-to-color pairs
 * with positions rising from 0f to 1f.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

import androidx.compose.ui.graphics.Color

/**
 * 治愈之光（Healing Light）配置
 */
data class HealingLightConfig(
    override val baseRadiusDivisor: Float = 2.5f,
    override val breatheSpeed: Float = 1.5f,
    override val breatheAmplitude: Float = 0.05f, // 5% 大小变化

    val beams: BeamsConfig = BeamsConfig(),
    val outerGlow: GlowConfig = GlowConfig.outerGlowConfig,
    val petalLayers: List<PetalLayerConfig> = PetalLayerConfig.petalLayers,
    val innerGlow: GlowConfig = GlowConfig.innerGlowConfig,
    val core: CoreConfig = CoreConfig(),
    val particles: ParticlesConfig = ParticlesConfig()
) : DivinationSymbolConfig {

    /**
     * The same warm color runs through all stops while alpha falls from 0.8 at position 0f to 0 at
     * 1f.
     */
    data class BeamsConfig(
        val count: Int = 16,
        val radiusMul: Float = 0.8f,
        val rotationSpeed: Float = 0.02f,
        val gradientStops: List<Pair<Float, Color>> = listOf(
            0f to Color(1f, 1f, 0.78f, 0.8f),
            0.2f to Color(1f, 1f, 0.78f, 0.4f),
            0.5f to Color(1f, 1f, 0.78f, 0.1f),
            1f to Color(1f, 1f, 0.78f, 0f)
        ),
        val strokeWidthPx: Float = 2f
    )

    /**
     * There are no defaults here, so callers use one of the companion presets or supply both
     * values.
     */
    data class GlowConfig(
        val radiusMul: Float,
        val gradientStops: List<Pair<Float, Color>>
    ) {
        companion object {
            /**
             * This is a getter, so each read builds a new GlowConfig instead of sharing one
             * instance.
             */
            val outerGlowConfig: GlowConfig
                get() = GlowConfig(
                    radiusMul = 1.2f,
                    gradientStops = listOf(
                        0f to Color(1f, 1f, 0.78f, 0.3f),
                        0.5f to Color(1f, 1f, 0.78f, 0.05f),
                        1f to Color(1f, 1f, 0.78f, 0f)
                    )
                )

            val innerGlowConfig: GlowConfig
                get() = GlowConfig(
                    radiusMul = 0.5f,
                    gradientStops = listOf(
                        0f to Color.White,
                        0.2f to Color(1f, 1f, 0.9f, 0.9f),
                        0.5f to Color(1f, 1f, 0.78f, 0.5f),
                        1f to Color(1f, 1f, 0.59f, 0f)
                    )
                )
        }
    }

    /**
     * Only the two size multipliers, count and rotationSpeed have no defaults; stroke, fill and
     * stroke width fall back to faint white and 1px.
     */
    data class PetalLayerConfig(
        val petalLengthMul: Float,
        val petalWidthMul: Float,
        val count: Int,
        val rotationSpeed: Float,
        val strokeColor: Color = Color.White.copy(alpha = 0.3f),
        val fillColor: Color = Color.White.copy(alpha = 0.02f),
        val strokeWidthPx: Float = 1f
    ) {
        companion object {
            /**
             * Each read returns a new list of four layers with counts 8, 8, 12 and 16; the last
             * two have negative rotationSpeed, the opposite sign of the first two.
             */
            val petalLayers: List<PetalLayerConfig>
                get() = listOf(
                    PetalLayerConfig(1.2f, 0.3f, 8, 0.02f),
                    PetalLayerConfig(0.8f, 0.24f, 8, 0.03f),
                    PetalLayerConfig(0.6f, 0.18f, 12, -0.04f),
                    PetalLayerConfig(0.3f, 0.1f, 16, -0.06f)
                )
        }
    }

    /**
     * This is a plain class, not a data class, so the generated equals of HealingLightConfig
     * compares core by reference.
     */
    class CoreConfig(
        val radiusMul: Float = 0.15f,
        val gradientStops: List<Pair<Float, Color>> = listOf(
            0f to Color.White,
            0.3f to Color(1f, 1f, 0.78f, 1f),
            0.7f to Color(1f, 1f, 0.59f, 1f),
            1f to Color(1f, 0.86f, 0.39f, 0.8f)
        ),
        val haloColor: Color = Color(1f, 1f, 0.78f, 0.6f)
    )

    /**
     * Each range is a Pair holding the low bound first and the high bound second; like CoreConfig,
     * this is compared by reference.
     */
    class ParticlesConfig(
        val count: Int = 30,
        val radiusRange: Pair<Float, Float> = 0.23f to 0.33f,
        val sizeRange: Pair<Float, Float> = 1f to 2.6f,
        val speedRange: Pair<Float, Float> = 0.2f to 0.6f,
        val alphaRange: Pair<Float, Float> = 0.2f to 1f,
        val color: Color = Color.White,
        val orbitSpeed: Float = 0.6f
    )
}
