/*
 * Draws an animated symbol on a Canvas, built from five layers around the centre of the available
 * area. Each frame it reads the elapsed seconds, takes the centre and a base radius from the
 * canvas size, and computes one breathing scale. It then calls the private helpers in a fixed
 * order, so each layer paints over the ones before it. Every helper sizes its shapes as multiples
 * of baseR from its own part of the config. The two hexagram triangles come from the shared
 * polygon-path builder at the end.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.SpiritualGuideConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.rememberFrameTimeSeconds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * The breathing value runs between 1 − breatheAmplitude and 1 + breatheAmplitude, so an amplitude
 * of 0.05 gives 0.95..1.05. It scales the rings, the orb orbit and the core, so those three pulse
 * together. The rays and the hexagram are not scaled by it.
 */
@Composable
fun SpiritualGuideAnimation(
    modifier: Modifier = Modifier,
    config: SpiritualGuideConfig
) {
    val t = rememberFrameTimeSeconds()
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        val cx = w / 2f
        val cy = h / 2f
        // The smaller side sets the scale, so a 400×300 canvas with a divisor of 3 gives baseR =
        // 100 and keeps every layer inside the shorter edge.
        val baseR = minOf(w, h) / config.baseRadiusDivisor

        // Breathing pulse
        val breathe = AnimMathUtils.oscillatingScale(
            elapsedTime = t.value,
            oscillationSpeed = config.breatheSpeed,
            minScale = 1f - config.breatheAmplitude,
            maxScale = config.breatheAmplitude + 1f
        )

        // 1) Guiding Rings
        drawGuidingRings(this, cx, cy, baseR, config.rings, breathe)

        // 2) Energy Flow Beams
        drawEnergyRays(this, cx, cy, baseR, t.value, config.rays)

        // 3) Sacred Geometry Floor
        drawHexagram(this, cx, cy, baseR, t.value, config.hexagram)

        // 4) Floating Light Orbs
        drawLightOrbs(this, cx, cy, baseR, t.value, config.orbs, breathe)

        // 5) Central Core Light
        drawCoreLight(this, cx, cy, baseR, config.core, breathe)
    }
}

/* ------------------ Drawing helpers ------------------ */

private fun degToRad(deg: Float): Float = (deg * PI / 180.0).toFloat()

/**
 * Fills three discs at the same centre: a radial-gradient outer disc, a solid inner disc, and a
 * translucent glow 2.2 times the inner radius. The glow is drawn last, so it sits over the inner
 * disc.
 */
private fun drawCoreLight(
    scope: DrawScope,
    cx: Float,
    cy: Float,
    baseR: Float,
    controller: SpiritualGuideConfig.CoreConfig,
    breathingIntensity: Float
) {
    val center = Offset(cx, cy)
    // Worked example: outerMul 0.5, baseR 100 and breathe 1.05 give an outer radius of 52.5.
    val radiusOuter = controller.outerMul * baseR * breathingIntensity
    val radiusInner = controller.innerMul * baseR * breathingIntensity

    // 主核心（外层）
    scope.drawCircle(
        brush = Brush.radialGradient(
            colorStops = *controller.outerStops.toTypedArray(),
            center = center,
            radius = radiusOuter
        ),
        radius = radiusOuter,
        center = center
    )

    // 内核
    scope.drawCircle(
        color = controller.innerColor,
        radius = radiusInner,
        center = center
    )

    // 更亮的中心光
    scope.drawCircle(
        color = controller.innerGlowColor.copy(alpha = controller.innerGlowColor.alpha * 0.35f * breathingIntensity),
        radius = radiusInner * 2.2f,
        center = center
    )
}



/**
 * Spreads count lines evenly round the centre and turns the whole set by rotationSpeed·time, which
 * is added straight to radian angles.
 */
private fun drawEnergyRays(
    scope: DrawScope,
    cx: Float,
    cy: Float,
    baseR: Float,
    timeSec: Float,
    controller: SpiritualGuideConfig.RaysConfig
) {
    val angleOffset = controller.rotationSpeed * timeSec // rotate the whole ray set
    val maxLen = controller.lengthMul * baseR
    for (i in 0 until controller.count) {
        // With count 4 and i = 1 the angle is π/2 plus the offset. When count is 0 the loop body
        // never runs, so this division is never reached.
        val angle = i.toFloat() / controller.count * (2f * PI.toFloat()) + angleOffset
        val dir = Offset(cos(angle), sin(angle))
        // Rays start 5% of baseR out from the centre, not at the centre itself. The gradient runs
        // from start to end, so its stops span only the visible segment.
        val start = Offset(cx, cy) + dir * (0.05f * baseR)
        val end = Offset(cx, cy) + dir * maxLen
        scope.drawLine(
            brush = Brush.linearGradient(
                colorStops = *controller.gradientStops.toTypedArray(),
                start = start,
                end = end
            ),
            start = start,
            end = end,
            strokeWidth = controller.strokeWidth
        )
    }
}

private fun drawGuidingRings(
    scope: DrawScope,
    cx: Float,
    cy: Float,
    baseR: Float,
    controller: SpiritualGuideConfig.RingsConfig,
    breatheScale: Float
) {
    for (i in 0 until controller.count) {
        // Each ring is smaller than the one before by stepMul. For example, baseMul 1.2, stepMul
        // 0.2 and i = 2 give 0.8·baseR·breathe.
        val r = (controller.baseMul - controller.stepMul * i) * baseR * breatheScale
        // The clamp keeps alpha valid when alphaStep·i exceeds baseAlpha; such rings become fully
        // transparent.
        val alpha = (controller.baseAlpha - controller.alphaStep * i).coerceIn(0f, 1f)
        scope.drawCircle(
            color = controller.color.copy(alpha = alpha),
            radius = r,
            center = Offset(cx, cy),
            style = Stroke(width = controller.strokeWidth)
        )
    }
}

/**
 * Outlines two triangles with the same radius and the same rotation, differing only in their start
 * angles. A start of −90° puts the first vertex above the centre, because screen y grows downward;
 * a start of 90° puts it below.
 */
private fun drawHexagram(
    scope: DrawScope,
    cx: Float,
    cy: Float,
    baseR: Float,
    timeSec: Float,
    controller: SpiritualGuideConfig.HexagramConfig
) {
    val rot = controller.rotationSpeed * timeSec // 整体旋转
    val r = controller.sizeMul * baseR

    // 正三角
    val tri1 = generateRegularPolygonPath(cx, cy, r,
        degToRad(controller.upStartDeg) + rot)
    // 倒三角
    val tri2 = generateRegularPolygonPath(cx, cy, r,
        degToRad(controller.downStartDeg) + rot)

    scope.drawPath(tri1, color = controller.upColor, style = Stroke(width = controller.upStrokeWidth))
    // The down triangle is drawn second, so it covers the up triangle where their strokes cross.
    scope.drawPath(tri2, color = controller.downColor, style = Stroke(width = controller.downStrokeWidth))
}

private fun drawLightOrbs(
    scope: DrawScope,
    cx: Float,
    cy: Float,
    baseR: Float,
    timeSec: Float,
    controller: SpiritualGuideConfig.OrbsConfig,
    breatheScale: Float
) {
    val rot = controller.rotationSpeed * timeSec
    // The orbit radius breathes, while each orb's own size follows a separate pulse.
    val orbitR = controller.distanceMul * baseR * breatheScale
    for (i in 0 until controller.count) {
        val angle = i.toFloat() / controller.count * (2f * PI.toFloat()) + rot
        val x = cos(angle) * orbitR + cx
        val y = sin(angle) * orbitR + cy
        val center = Offset(x, y)

        // Pulsing size
        val s = (sin(timeSec * 2f + i) * 0.3f + 0.7f).coerceIn(0f, 2f)
        val size = controller.sizePx * s

        // Orb and soft glow
        scope.drawCircle(
            color = controller.color.copy(alpha = 1.0f),
            radius = size,
            center = center
        )
        // The glow is 2.2 times the orb's radius at glowOpacity·0.35 alpha. It is drawn after the
        // opaque orb, so it lies over it.
        scope.drawCircle(
            color = controller.color.copy(alpha = controller.glowOpacity * 0.35f),
            radius = size * 2.2f,
            center = center,
        )
    }
}

/* ------------------ Geometry ------------------ */

/** 生成正多边形的 Path（顶点等角分布）
 * @param centerX 多边形中心原点X
 * @param centerY 多边形中心原点Y
 * @param radius 多边形外接圆半径
 * @param rotationRadians 整体旋转角度（单位：弧度）
 * @param vertexCount 顶点数量（默认 3）
 */
private fun generateRegularPolygonPath(
    centerX: Float,
    centerY: Float,
    radius: Float,
    rotationRadians: Float,
    vertexCount:Int=3
): Path {
    // A new Path is built on every call. Vertices sit at equal angles on the circumscribed circle,
    // for example 120° apart for the default of three.
    val polygonPath = Path()

    // 遍历每个顶点，计算坐标并连接成路径
    for (vertexIndex in 0 until vertexCount) {
        // 计算当前顶点的“初始角度”（不考虑旋转时的角度，均匀分布在圆周上）
        // 0 ~ 2π 为一个完整圆周，多边形顶点按等分圆周角分布
        val baseVertexAngle = vertexIndex.toFloat() / vertexCount * (2f * PI.toFloat())

        // 计算当前顶点的“实际角度”（加上整体旋转角度）
        val currentVertexAngle = baseVertexAngle + rotationRadians

        // 数学换算：用极坐标转直角坐标，计算最终坐标（屏幕坐标系）
        // X轴 = 中心X + 半径 * cos(角度)（cos对应水平延伸）
        val vertexX = cos(currentVertexAngle) * radius + centerX
        // Y轴 = 中心Y + 半径 * sin(角度)（sin对应垂直延伸）
        val vertexY = sin(currentVertexAngle) * radius + centerY

        // 连接路径：第一个顶点移动（moveTo），后续顶点画线（lineTo）
        if (vertexIndex == 0) {
            // Only the first vertex starts a new contour; close() then joins the last vertex back
            // to it.
            polygonPath.moveTo(vertexX, vertexY) // 路径起点
        } else {
            polygonPath.lineTo(vertexX, vertexY) // 连接到当前顶点
        }
    }

    // 闭合路径：最后一个顶点自动连接到第一个顶点，形成封闭多边形
    polygonPath.close()

    return polygonPath
}
