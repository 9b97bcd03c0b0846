/*
 * Draws an animated compass on a Compose Canvas from a ZodiacCompassConfig, driven by a frame
 * clock that yields elapsed seconds. Each config section is turned into a model object inside
 * remember, so that work is redone only when its key changes, not on every frame. Every frame, the
 * Canvas reads the elapsed time and draws its layers from back to front: stars, rings, tick marks,
 * the twelve symbols, the needle and the core. One breathe scale is computed per frame and shared
 * by the rings and the core, so they pulse in step; the rotation angles come from the same clock
 * with different speed factors.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.util.lerp
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.ZodiacCompassConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.CompassCore
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.CompassMarks
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.CompassNeedle
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.CompassRing
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.CompassStar
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.CompassSymbols
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.rememberFrameTimeSeconds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * Animated zodiac compass component with rotating elements and twinkling stars.
 *
 * 动画黄道星盘组件，包含旋转元素和闪烁星星。
 */
@Composable
fun ZodiacCompassAnimation(
    modifier: Modifier = Modifier,
    config: ZodiacCompassConfig
) {
    // Elapsed animation time in seconds
    // 动画累计时间（秒）
    val elapsedTime by rememberFrameTimeSeconds()

    // Pre-generate stars (avoid recreation each frame)
    // 预生成星星（避免每次重组重新创建）
    val stars = remember(config.stars.count) {
        // Keyed only on the star count, so changing only the star ranges reuses the earlier list.
        // The fixed seed inside gives the same layout for the same config.
        generateCompassStars(config)
    }

    // Pre-compute static configs to avoid per-frame allocation
    // 预计算静态配置，避免每帧重复分配
    val ringConfigs = remember(config.ring) {
        // A one-element list, because drawCompassRings loops over rings. The 0.6 inner alpha
        // multiplier draws the inner circle at 60% of the ring color's alpha.
        listOf(
            CompassRing(
                outerMultiplier = config.ring.outerMul,
                innerMultiplier = config.ring.innerMul,
                color = config.ring.color,
                strokeWidth = config.ring.strokeWidth,
                innerAlphaMultiplier = 0.6f
            )
        )
    }
    // Rebuilt only when config.symbols changes; drawZodiacSymbols indexes exactly twelve entries
    // of the symbols list.
    val symbolsConfig = remember(config.symbols) {
        CompassSymbols(
            symbols = config.symbols.symbols,
            rotationSpeed = config.symbols.rotationSpeed,
            radiusMultiplier = config.symbols.radiusMul,
            fontMultiplier = config.symbols.fontMul,
            color = config.symbols.color
        )
    }
    // With a southLengthMultiplier of 0.75, the south half is three quarters as long as the north
    // half; for example 80 px north gives 60 px south.
    val needleConfig = remember(config.needle) {
        CompassNeedle(
            rotationSpeed = config.needle.rotationSpeed,
            lengthMultiplier = config.needle.lengthMul,
            widthMultiplier = config.needle.widthMul,
            northColor = config.needle.northColor,
            southColor = config.needle.southColor,
            southLengthMultiplier = 0.75f
        )
    }
    val marksConfig = remember(config.marks) {
        CompassMarks(
            count = config.marks.count,
            mainInterval = config.marks.mainInterval,
            innerMinorMul = config.marks.innerMinorMul,
            innerMainMul = config.marks.innerMainMul,
            outerMul = config.marks.outerMul,
            strokeMinor = config.marks.strokeMinor,
            strokeMain = config.marks.strokeMain,
            alphaMinor = config.marks.alphaMinor,
            alphaMain = config.marks.alphaMain,
            color = config.marks.color
        )
    }
    // The glow ring radius is 2.2 times the core radius, and its stroke width of 0.35 is in pixels
    // because it does not scale with baseRadius.
    val coreConfig = remember(config.core) {
        CompassCore(
            color = config.core.color,
            radiusMultiplier = config.core.radiusMul,
            glowColor = config.core.glowColor,
            glowRadiusMultiplier = 2.2f,
            glowStrokeWidth = 0.35f
        )
    }

    // The elapsed time is read inside this draw block, so each new frame time redraws the canvas
    // and every layer uses the same time value.
    Canvas(modifier = modifier) {
        val centerX = size.width / 2f
        val centerY = size.height / 2f
        // All compass radii are multiples of this value, so the compass scales with the smaller
        // side; for example, a 300×400 canvas with a divisor of 3 gives 100.
        val baseRadius = kotlin.math.min(size.width, size.height) / config.baseRadiusDivisor

        // Breathe scaling effect (subtle breathing effect)
        // 呼吸缩放效果（轻微呼吸效果）
        val breatheScale = AnimMathUtils.oscillatingScale(
            elapsedTime = elapsedTime,
            oscillationSpeed = config.breatheSpeed,
            minScale = 1.0f - config.breatheAmplitude,
            maxScale = 1.0f + config.breatheAmplitude
        )

        // Layer 1: Draw twinkling stars background (bottom layer)
        // 第1层：绘制闪烁星星背景（底层）
        drawTwinklingStars(
            stars = stars,
            centerX = centerX,
            centerY = centerY,
            elapsedTime = elapsedTime,
            starRotationSpeed = config.stars.rotationSpeed,
            starColor = config.stars.color
        )

        // Layer 2: Draw compass rings (middle layer, with bubble breathing animation)
        // 第2层：绘制星盘环（中间层，带气泡呼吸动画）
        drawCompassRings(
            centerX = centerX,
            centerY = centerY,
            baseRadius = baseRadius,
            rings = ringConfigs,
            breatheScale = breatheScale
        )

        // Layer 2.5: Draw compass marks (after rings, before symbols)
        // 第2.5层：绘制刻度线（在环之后，在符号之前）
        drawCompassMarks(
            centerX = centerX,
            centerY = centerY,
            baseRadius = baseRadius,
            marks = marksConfig
        )

        // Layer 3: Draw zodiac symbols (continuous rotation)
        // 第3层：绘制十二星座符号（持续旋转）
        val symbolRotation = AnimMathUtils.continuousRotationDegrees(
            elapsedTime = elapsedTime,
            rotationSpeedFactor = symbolsConfig.rotationSpeed
        )
        // The symbols and the needle use the same clock, but each turns at its own speed factor.
        drawZodiacSymbols(
            centerX = centerX,
            centerY = centerY,
            baseRadius = baseRadius,
            symbols = symbolsConfig,
            rotationDegrees = symbolRotation
        )

        // Layer 4: Draw compass needle (continuous rotation, north and south halves)
        // 第4层：绘制指南针指针（持续旋转，南北两端）
        val needleRotation = AnimMathUtils.continuousRotationDegrees(
            elapsedTime = elapsedTime,
            rotationSpeedFactor = needleConfig.rotationSpeed
        )
        drawCompassNeedle(
            centerX = centerX,
            centerY = centerY,
            baseRadius = baseRadius,
            needle = needleConfig,
            rotationDegrees = needleRotation
        )

        // Layer 5: Draw core glow (top layer, with bubble breathing animation)
        // 第5层：绘制核心光效（顶层，带气泡呼吸动画）
        drawCoreGlow(
            centerX = centerX,
            centerY = centerY,
            baseRadius = baseRadius,
            core = coreConfig,
            breatheScale = breatheScale
        )
    }
}

/**
 * Draws the tick marks around the compass; every [CompassMarks.mainInterval]-th mark is a main mark.
 *
 * 绘制星盘刻度线；每隔 mainInterval 个刻度为主刻度。
 */
private fun DrawScope.drawCompassMarks(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    marks: CompassMarks
) {
    // Draws nothing when count is 0. mainInterval must not be zero, because i % 0 throws
    // ArithmeticException. With count 60 and mainInterval 5, marks 0, 5, 10 and so on are main
    // marks, giving 12 main marks spaced 30° apart.
    for (i in 0 until marks.count) {
        val isMain = i % marks.mainInterval == 0
        // Each mark is drawn as a vertical segment above the center and then rotated about the
        // center, so mark 0 sits at the top; for example, i = 15 of 60 gives 90° clockwise, which
        // points right.
        val angle = i.toFloat() / marks.count * 360f
        // Main and minor marks share the outer radius, so a smaller inner multiplier gives a
        // longer mark that reaches closer to the center.
        val innerRadius = (if (isMain) marks.innerMainMul else marks.innerMinorMul) * baseRadius
        val outerRadius = marks.outerMul * baseRadius
        val strokeWidth = if (isMain) marks.strokeMain else marks.strokeMinor
        val alpha = if (isMain) marks.alphaMain else marks.alphaMinor
        rotate(degrees = angle, pivot = Offset(centerX, centerY)) {
            drawLine(
                color = marks.color.copy(alpha = alpha),
                start = Offset(centerX, centerY - outerRadius),
                end = Offset(centerX, centerY - innerRadius),
                strokeWidth = strokeWidth
            )
        }
    }
}

/**
 * Draws the rotating needle: the north half points up, the south half is shorter.
 *
 * 绘制旋转指针：北端向上，南端较短。
 */
private fun DrawScope.drawCompassNeedle(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    needle: CompassNeedle,
    rotationDegrees: Float
) {
    // Length and width both scale with baseRadius; for example, baseRadius 100 and
    // lengthMultiplier 0.8 give an 80 px north half.
    val length = needle.lengthMultiplier * baseRadius
    val width = needle.widthMultiplier * baseRadius
    rotate(degrees = rotationDegrees, pivot = Offset(centerX, centerY)) {
        drawLine(
            color = needle.northColor,
            start = Offset(centerX, centerY),
            end = Offset(centerX, centerY - length),
            strokeWidth = width
        )
        // Screen y grows downward, so adding to centerY points the south half opposite the north
        // half.
        drawLine(
            color = needle.southColor,
            start = Offset(centerX, centerY),
            end = Offset(centerX, length * needle.southLengthMultiplier + centerY),
            strokeWidth = width
        )
    }
}

/**
 * Draws each ring as an outer and a fainter inner circle, scaled by the breathe factor.
 *
 * 绘制星盘环：外圈与较淡的内圈，随呼吸系数缩放。
 */
private fun DrawScope.drawCompassRings(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    rings: List<CompassRing>,
    breatheScale: Float
) {
    for (ring in rings) {
        // The breathe scale changes both the size and the alpha. For example, with alpha 0.5 and
        // scale 1.05, the outer circle gets alpha 0.525 and the inner circle 0.6 × 0.5 × 1.05 =
        // 0.315. The clamp keeps a scale above 1 from pushing alpha past 1.
        val outerRadius = ring.outerMultiplier * baseRadius * breatheScale
        val innerRadius = ring.innerMultiplier * baseRadius * breatheScale
        drawCircle(
            color = ring.color.copy(alpha = (ring.color.alpha * breatheScale).coerceIn(0f, 1f)),
            radius = outerRadius,
            center = Offset(centerX, centerY),
            style = Stroke(width = ring.strokeWidth)
        )
        drawCircle(
            color = ring.color.copy(alpha = (ring.innerAlphaMultiplier * ring.color.alpha * breatheScale).coerceIn(0f, 1f)),
            radius = innerRadius,
            center = Offset(centerX, centerY),
            style = Stroke(width = ring.strokeWidth)
        )
    }
}

/**
 * Draws the filled core and its dashed glow ring.
 *
 * 绘制实心核心及其虚线光环。
 */
private fun DrawScope.drawCoreGlow(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    core: CompassCore,
    breatheScale: Float
) {
    // The core keeps its radius; only its alpha breathes.
    val coreRadius = core.radiusMultiplier * baseRadius
    drawCircle(
        color = core.color.copy(alpha = (core.color.alpha * breatheScale).coerceIn(0f, 1f)),
        radius = coreRadius,
        center = Offset(centerX, centerY)
    )
    // The two values in the glow dash pattern become the dash length and the gap length, in
    // pixels.
    drawCircle(
        color = core.glowColor.copy(alpha = core.glowAlphaMultiplier * core.glowColor.alpha * breatheScale),
        radius = core.glowRadiusMultiplier * coreRadius,
        center = Offset(centerX, centerY),
        style = Stroke(
            width = core.glowStrokeWidth,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(core.glowDashPattern.first, core.glowDashPattern.second)
            )
        )
    )
}

/**
 * Draws the star field, rotating slowly around the center while each star twinkles.
 *
 * 绘制星空背景：围绕中心缓慢旋转，每颗星星闪烁。
 */
private fun DrawScope.drawTwinklingStars(
    stars: List<CompassStar>,
    centerX: Float,
    centerY: Float,
    elapsedTime: Float,
    starRotationSpeed: Float,
    starColor: Color
) {
    // Stars store their angles in radians, so the degrees are converted; for example, 90° gives
    // π/2.
    val rotationRadians =
        AnimMathUtils.continuousRotationDegrees(elapsedTime, starRotationSpeed) * PI.toFloat() / 180f
    for (star in stars) {
        // Each star is placed by polar coordinates around the center. Its distance and radius are
        // used as given in pixels and are not scaled by baseRadius.
        val angle = star.angle + rotationRadians
        val x = star.distance * cos(angle) + centerX
        val y = star.distance * sin(angle) + centerY
        // Each star passes its own random phase and the reciprocal of its twinkle speed, with
        // bounds of 0.4 to 0.8. The result multiplies the star's base alpha; for example, 0.9 ×
        // 0.8 = 0.72.
        val twinkleAlpha = AnimMathUtils.oscillatingAlpha(
            elapsedTime,
            1f / star.twinkleSpeed,
            star.phase,
            0.4f,
            0.8f
        )
        drawCircle(
            color = starColor.copy(alpha = (star.baseAlpha * twinkleAlpha).coerceIn(0f, 1f)),
            radius = star.radius,
            center = Offset(x, y)
        )
    }
}

/**
 * Draws the twelve zodiac symbols evenly around the circle, starting at the top.
 *
 * 绘制十二星座符号，从顶部开始均匀分布。
 */
private fun DrawScope.drawZodiacSymbols(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    symbols: CompassSymbols,
    rotationDegrees: Float
) {
    // Text size and ring radius both scale with baseRadius. The color is converted to an ARGB int
    // because the framework Paint takes ints.
    val radius = symbols.radiusMultiplier * baseRadius
    val paint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = symbols.fontMultiplier * baseRadius
        color = symbols.color.toArgb()
    }
    // drawText with a framework Paint goes through the native canvas. The save and restoreToCount
    // in finally keep this rotation from carrying into the needle and core layers, even if drawing
    // throws, for example when the list has fewer than 12 symbols.
    val nativeCanvas = drawContext.canvas.nativeCanvas
    val saveCount = nativeCanvas.save()
    try {
        nativeCanvas.rotate(rotationDegrees, centerX, centerY)
        for (i in 0 until 12) {
            // Subtracting π/2 starts at the top: i = 0 gives −π/2, which is up on screen, and i =
            // 3 gives 0, which is right. Because y grows downward, the symbols go clockwise, 30°
            // apart.
            val angle = i / 12f * (2 * PI).toFloat() - (PI / 2).toFloat()
            val x = cos(angle) * radius + centerX
            val y = sin(angle) * radius + centerY
            // Shift the baseline down so the glyph is vertically centered
            nativeCanvas.drawText(symbols.symbols[i], x, paint.textSize * 0.35f + y, paint)
        }
    } finally {
        nativeCanvas.restoreToCount(saveCount)
    }
}

/**
 * Generates the star field with a fixed seed so the layout is stable.
 *
 * 使用固定种子生成星星，保证布局稳定。
 */
private fun generateCompassStars(config: ZodiacCompassConfig): List<CompassStar> {
    // Each star takes six random values in argument order, so reordering the arguments or
    // inserting another draw changes the whole layout even with the same seed.
    val random = Random(202)
    val count = config.stars.count
    // Each lerp gets a random t in [0, 1), so values run from the first bound of each range up to
    // just below the second; angle and phase fall in [0, 2π).
    return List(count) {
        CompassStar(
            random.nextFloat() * (2 * PI).toFloat(),
            lerp(config.stars.distanceRange.first, config.stars.distanceRange.second, random.nextFloat()),
            lerp(config.stars.sizeRange.first, config.stars.sizeRange.second, random.nextFloat()),
            lerp(config.stars.alphaRange.first, config.stars.alphaRange.second, random.nextFloat()),
            lerp(config.stars.twinkleSpeedRange.first, config.stars.twinkleSpeedRange.second, random.nextFloat()),
            random.nextFloat() * (2 * PI).toFloat()
        )
    }
}
