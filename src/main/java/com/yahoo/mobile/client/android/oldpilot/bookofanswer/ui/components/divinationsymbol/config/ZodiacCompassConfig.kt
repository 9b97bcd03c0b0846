package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

import androidx.compose.ui.graphics.Color

/**
 * 星座羅盤配置
 */
data class ZodiacCompassConfig(
    override val baseRadiusDivisor: Float = 2.8f,
    override val breatheSpeed: Float = 1.4f,
    override val breatheAmplitude: Float = 0.04f,

    // 星空效果配置
    val stars: StarsConfig = StarsConfig(),

    // 外圈配置
    val ring: RingConfig = RingConfig(),

    // 星座符號配置
    val symbols: SymbolsConfig = SymbolsConfig(),

    // 刻度標記配置
    val marks: MarksConfig = MarksConfig(),

    // 指針配置
    val needle: NeedleConfig = NeedleConfig(),

    // 核心配置
    val core: CoreConfig = CoreConfig(),
) : DivinationSymbolConfig {

    /**
     * 星空效果配置
     */
    data class StarsConfig(
        val count: Int = 50,
        val distanceRange: Pair<Float, Float> = 0.15f to 0.75f,
        val sizeRange: Pair<Float, Float> = 1f to 2.5f,
        val alphaRange: Pair<Float, Float> = 0.3f to 0.9f,
        val twinkleSpeedRange: Pair<Float, Float> = 0.01f to 0.04f,
        val color: Color = Color(1f, 1f, 0.9f),
        val rotationSpeed: Float = 0.05f,
    )

    /**
     * 外圈配置
     */
    data class RingConfig(
        val outerMul: Float = 1.05f,  // 外圈半徑 = 主半徑 * 此值
        val innerMul: Float = 0.92f,  // 內圈半徑 = 主半徑 * 此值
        val color: Color = Color(1f, 0.9f, 0.6f, 0.5f),  // 金色
        val strokeWidth: Float = 1f,
    )

    /**
     * 星座符號配置
     */
    data class SymbolsConfig(
        val radiusMul: Float = 0.98f,
        val rotationSpeed: Float = 0.05f,
        val fontMul: Float = 0.12f,  // 字體大小 = 半徑 * 此值
        val color: Color = Color(1f, 0.95f, 0.7f, 0.8f),
        // 12 星座符號
        val symbols: List<String> = listOf(
            "♈\uFE0E", "♉\uFE0E", "♊\uFE0E", "♋\uFE0E",  // 牡羊、金牛、雙子、巨蟹
            "♌\uFE0E", "♍\uFE0E", "♎\uFE0E", "♏\uFE0E",  // 獅子、處女、天秤、天蠍
            "♐\uFE0E", "♑\uFE0E", "♒\uFE0E", "♓\uFE0E"   // 射手、摩羯、水瓶、雙魚
        ),
    )

    /**
     * 刻度標記配置
     */
    data class MarksConfig(
        val count: Int = 36,
        val mainInterval: Int = 9,  // 每隔幾個標記一個主要刻度
        val innerMainMul: Float = 0.75f,
        val innerMinorMul: Float = 0.80f,
        val outerMul: Float = 0.88f,
        val color: Color = Color(1f, 0.9f, 0.6f),
        val strokeMain: Float = 1.5f,
        val strokeMinor: Float = 0.8f,
        val alphaMain: Float = 0.5f,
        val alphaMinor: Float = 0.25f,
    )

    /**
     * 指針配置
     */
    data class NeedleConfig(
        val lengthMul: Float = 0.6f,
        val widthMul: Float = 0.04f,
        val rotationSpeed: Float = 0.15f,
        val northColor: Color = Color(1f, 0.85f, 0.4f, 0.9f),  // 金色（北）
        val southColor: Color = Color(0.8f, 0.85f, 0.9f, 0.7f),  // 銀色（南）
    )

    /**
     * 核心配置
     */
    data class CoreConfig(
        val radiusMul: Float = 0.15f,
        val color: Color = Color(1f, 0.85f, 0.4f, 0.5f),
        val glowColor: Color = Color(1f, 0.85f, 0.4f, 0.5f),
    )
}
