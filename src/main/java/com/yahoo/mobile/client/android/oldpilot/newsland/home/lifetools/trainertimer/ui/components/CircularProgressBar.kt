/*
 * Draws a ring-shaped progress indicator with caller content centred inside it. A faint
 * full-circle track sits under a round-capped arc that grows clockwise from the top. The Box and
 * the Canvas share one square of the given size, so the drawing math treats that size as the
 * ring's outer diameter.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * progress is read as a percentage, not a fraction: 50 sweeps 180 degrees, and nothing clamps
 * values outside 0 to 100.
 */
@Composable
fun CircularProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    size: Dp = 280.dp,
    strokeWidth: Dp = 12.dp,
    progressColor: Color = Color.White,
    backgroundColor: Color = Color.White.copy(alpha = 0.2f),
    content: @Composable () -> Unit = {}
) = Box(modifier.size(size), Alignment.Center) {
    Canvas(
        Modifier.size(size),
        remember<DrawScope.() -> Unit>(size, strokeWidth, progress, backgroundColor, progressColor) {
            {
                drawProgressArc(
                    radius = size,
                    strokeWidth = strokeWidth,
                    backgroundColor = backgroundColor,
                    progress = progress,
                    progressColor = progressColor
                )
            }
        }
    )
    // It is drawn after the Canvas, so it sits on top of the ring, centred by the Box alignment.
    content()
}

/**
 * Despite its name, radius receives the composable's full size and is used as the side of the
 * drawing square.
 */
private fun DrawScope.drawProgressArc(
    radius: Dp,
    strokeWidth: Dp,
    backgroundColor: Color,
    progress: Float,
    progressColor: Color
) {
    // The stroke straddles its path, so one stroke width is removed: with 280dp and 12dp the path
    // radius is 134dp, and its outer edge reaches 140dp, exactly half the square.
    val diameterPx = radius.toPx() - strokeWidth.toPx()
    val centerX = radius.toPx() / 2
    val centerY = radius.toPx() / 2
    val stroke = Stroke(
        width = strokeWidth.toPx(),
        cap = StrokeCap.Round
    )

    // 绘制背景圆
    drawCircle(
        color = backgroundColor,
        radius = diameterPx / 2,
        center = Offset(centerX, centerY),
        style = stroke
    )

    // 绘制进度圆弧
    val arcLeft = strokeWidth.toPx() / 2
    // Insetting by half a stroke gives the same 268dp box as the track circle, so the arc lies
    // exactly over it.
    val arcTop = strokeWidth.toPx() / 2
    val arcDiameter = radius.toPx() - strokeWidth.toPx()
    // -90 degrees is twelve o'clock; progress 25 gives a 90-degree sweep that ends at three
    // o'clock.
    drawArc(
        color = progressColor,
        startAngle = -90f,
        sweepAngle = 360f * progress / 100f,
        useCenter = false,
        topLeft = Offset(arcLeft, arcTop),
        size = Size(arcDiameter, arcDiameter),
        style = stroke
    )
}
