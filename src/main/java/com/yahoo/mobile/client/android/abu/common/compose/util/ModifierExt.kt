/*
 * Three independent Modifier extensions that share no state: a click handler with no press
 * indication, a dashed rounded border drawn behind the content, and a layout that reports less
 * height than the content measures.
 */
package com.yahoo.mobile.client.android.abu.common.compose.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Wrapped in composed so that each place using the modifier remembers its own interaction source.
 * A null indication draws no ripple or highlight. remember(onClick) keeps the same wrapper lambda
 * until onClick changes.
 */
fun Modifier.clickableWithoutEffect(
    onClick: () -> Unit,
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = remember(onClick) { { onClick() } }
    )
}

fun Modifier.roundedDashedBorder(
    strokeWidth: Dp,
    cornerRadius: Dp,
    color: Color,
    intervals: Array<Dp> = arrayOf(6.dp, 4.dp)
): Modifier = this.then(Modifier).drawBehind {
    drawIntoCanvas { canvas ->
        val strokeWidthPx = strokeWidth.toPx()
        val paint = Paint().apply {
            this.strokeWidth = strokeWidthPx
            this.color = color
            this.style = PaintingStyle.Stroke
            this.strokeCap = StrokeCap.Round
            // Intervals alternate on and off lengths, so the default gives 6 dp dashes with 4 dp
            // gaps.
            pathEffect = PathEffect.dashPathEffect(
                intervals.map { it.toPx() }.toFloatArray(), 0f
            )
        }
        // Inset the rectangle by the stroke width minus one pixel
        val inset = strokeWidthPx - 1f
        canvas.drawRoundRect(
            left = inset,
            top = inset,
            right = size.width - inset,
            bottom = size.height - inset,
            radiusX = cornerRadius.toPx(),
            radiusY = cornerRadius.toPx(),
            paint = paint
        )
    }
}

internal fun Modifier.withoutTextPadding() = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)

    // The reported height is the measured height times this ratio, rounded: 100 px measured
    // becomes 84 px. The content is placed at the top-left, so the rest of it extends below the
    // reported bounds.
    val heightRatio = 0.842f
    val centerY = placeable.height * heightRatio

    layout(placeable.width, centerY.roundToInt()) {
        placeable.place(0, 0)
    }
}
