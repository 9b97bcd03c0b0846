/*
 * Supplies default settings for a rune-circle symbol. The base divisor and breathing values come
 * from DivinationSymbolConfig. Nested groups cover a rune ring with its orbit line, energy
 * particles, a pentagram and a gradient core. Every field has a default, so RuneCircleConfig()
 * alone yields a complete setup, and callers change single values through named arguments or
 * copy(). The default rune list comes from createDefaultRunes, whose twelve glyphs are line and
 * arc strokes in normalized coordinates.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

import androidx.compose.ui.graphics.Color
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.GlowCyan60
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.GlowStops1
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.GlowStops2
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.GlowStops3
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.OrbitBlue
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.ParticleCyan
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.PentagramStroke
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.RuneBlue

// 默认的 12 个符文，坐标均为归一化坐标
internal fun createDefaultRunes(): List<RuneGlyph> = listOf(
    RuneGlyph(listOf(
        RunePath.Line(0f, -1f, 0f, 1f),
        RunePath.Line(0f, -0.3f, 0.5f, -0.1f),
        RunePath.Line(0f, 0.3f, 0.5f, 0.5f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(0f, 1f, 0f, 0f),
        RunePath.Line(0f, 0f, -0.5f, -1f),
        RunePath.Line(0f, 0f, 0.5f, -1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(0f, -1f, 0f, 1f),
        RunePath.Arc(0f, -0.4f, 0.3f, -90f, 90f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(0f, -1f, 0f, 1f),
        RunePath.Line(0f, 0f, 0.6f, -0.6f),
        RunePath.Line(0f, 0f, 0.6f, 0.6f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, 0.5f, 0f),
        RunePath.Line(0.5f, 0f, -0.3f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.4f, 1f, -0.4f, -1f),
        RunePath.Line(-0.4f, -1f, 0f, -0.4f),
        RunePath.Line(0f, -0.4f, 0.4f, -1f),
        RunePath.Line(0.4f, -1f, 0.4f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.5f, -1f, 0.5f, -1f),
        RunePath.Line(0f, -1f, 0f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, -0.3f, 1f),
        RunePath.Line(-0.3f, 0f, 0.3f, 0f),
        RunePath.Line(0.3f, -1f, 0.3f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, 1f, -0.3f, -1f),
        RunePath.Line(-0.3f, -1f, 0.3f, 1f),
        RunePath.Line(0.3f, 1f, 0.3f, -1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, -0.3f, 1f),
        RunePath.Arc(-0.3f, -0.4f, 0.2f, -90f, 90f),
        RunePath.Line(-0.1f, 0f, 0.4f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, -0.3f, 1f),
        RunePath.Arc(0.15f, 0f, 0.45f, -90f, 90f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.4f, -1f, 0f, 1f),
        RunePath.Line(0f, 1f, 0.4f, -1f),
    )),
)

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

    // ringCount defaults to 12, matching the twelve glyphs createDefaultRunes returns, but the two
    // values are independent, so changing one does not adjust the other. Because a default
    // argument is evaluated on each call, every instance built without runes gets a freshly
    // created list. radiusMul (0.95) and runeSizeMul (0.15) are plain multipliers.
    data class RuneRingConfig(
        val radiusMul: Float = 0.95f,
        val ringCount: Int = 12,
        val rotationSpeed: Float = 0.15f,
        val orbit: OrbitConfig = OrbitConfig(),
        val runeSizeMul: Float = 0.15f,

        val runeColor: Color = RuneBlue, // 符文顏色
        val runeStrokeWidth: Float = 1.5f,
        val runes: List<RuneGlyph> = createDefaultRunes() // 文字配置列表
    ) {
        /**
         * An empty companion object lets extension functions be declared on
         * RuneRingConfig.Companion.
         */
        companion object
    }

    // Style of the orbit line: its colour and a stroke width of 1.
    data class OrbitConfig(
        val color: Color = OrbitBlue,
        val strokeWidth: Float = 1f
    )

    // Each range is a Pair whose first value is the lower bound in every default. With the
    // defaults there are 25 particles, radii between 0.2 and 0.75, and alpha between 0.3 and 0.8.
    data class EnergyParticlesConfig(
        val count: Int = 25,
        val radiusRange: Pair<Float, Float> = 0.2f to 0.75f,
        val sizeRange: Pair<Float, Float> = 1f to 2.5f,
        val speedRange: Pair<Float, Float> = 0.001f to 0.002f,
        val alphaRange: Pair<Float, Float> = 0.3f to 0.8f,
        val color: Color = ParticleCyan
    )

    // The default rotationSpeed of 0.15 equals the rune ring's default. connectToCenter is on
    // unless turned off.
    data class PentagramConfig(
        val innerRadius: Float = 0.38f,
        val rotationSpeed: Float = 0.15f,
        val strokeColor: Color = PentagramStroke,
        val strokeWidth: Float = 2.5f,
        val connectToCenter: Boolean = true
    )

    // gradientStops has the Pair<Float, Color> shape that Compose gradient brushes take as colour
    // stops, with offsets in ascending order from 0 through 0.5 to 1.
    data class CoreConfig(
        val radiusMul: Float = 0.2f,
        val gradientStops: List<Pair<Float, Color>> = listOf(
            0f to GlowStops1,
            0.5f to GlowStops2,
            1f to GlowStops3
        ),
        val glowColor: Color = GlowCyan60
    )
}
