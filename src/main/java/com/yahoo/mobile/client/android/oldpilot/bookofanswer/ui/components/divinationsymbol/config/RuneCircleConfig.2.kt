package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

import androidx.compose.ui.graphics.Color
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.glowCyan60
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.glowStops1
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.glowStops2
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.glowStops3
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.orbitBlue
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.particleCyan
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.pentagramStroke
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.runeBlue

/**
 * 符文神秘符號配置
 */
data class RuneCircleConfig(
    override val baseRadiusDivisor: Float = 2.5f,
    override val breatheSpeed: Float = 1.3f,
    override val breatheAmplitude: Float = 0.05f,

    val runeRing: RuneRingConfig = RuneRingConfig(),
    val energyParticles: EnergyParticlesConfig = EnergyParticlesConfig(),
    val pentagram: PentagramConfig = PentagramConfig(),
    val core: CoreConfig = CoreConfig()
) : DivinationSymbolConfig {

    /**
     * Ring settings; radiusMul and runeSizeMul scale against the symbol's base radius, so 0.95
     * keeps the ring just inside it and each rune at 0.15 of it.
     */
    data class RuneRingConfig(
        val radiusMul: Float = 0.95f,
        val ringCount: Int = 12,
        val rotationSpeed: Float = 0.15f,
        val orbit: OrbitConfig = OrbitConfig(),
        val runeSizeMul: Float = 0.15f,

        val runeColor: Color = runeBlue, // 符文顏色
        val runeStrokeWidth: Float = 1.5f,
        val runes: List<RuneGlyph> = createDefaultRunes() // 文字配置列表
    ) {
        /**
         * Empty companion object, so extension functions such as createDefaultRunes can be
         * declared on it.
         */
        companion object
    }

    data class OrbitConfig(
        val color: Color = orbitBlue,
        val strokeWidth: Float = 1f
    )

    /**
     * Each Pair is a (min, max) range, first value expected not above the second; radiusRange 0.2
     * to 0.75 keeps particles between the core and the rune ring.
     */
    data class EnergyParticlesConfig(
        val count: Int = 25,
        val radiusRange: Pair<Float, Float> = 0.2f to 0.75f,
        val sizeRange: Pair<Float, Float> = 1f to 2.5f,
        val speedRange: Pair<Float, Float> = 0.001f to 0.002f,
        val alphaRange: Pair<Float, Float> = 0.3f to 0.8f,
        val color: Color = particleCyan
    )

    /**
     * innerRadius 0.38 is a fraction of the base radius; its rotationSpeed matches the ring's 0.15
     * so both turn together.
     */
    data class PentagramConfig(
        val innerRadius: Float = 0.38f,
        val rotationSpeed: Float = 0.15f,
        val strokeColor: Color = pentagramStroke,
        val strokeWidth: Float = 2.5f,
        val connectToCenter: Boolean = true
    )

    /**
     * Gradient stop offsets must rise from 0 to 1 in order, as Compose gradient stops require.
     */
    data class CoreConfig(
        val radiusMul: Float = 0.2f,
        val gradientStops: List<Pair<Float, Color>> = listOf(
            0f to glowStops1,
            0.5f to glowStops2,
            1f to glowStops3
        ),
        val glowColor: Color = glowCyan60
    )
}
