/*
 * Fills a Canvas with evenly spaced stripes of one color. The stripes run top to bottom when
 * vertical is true and left to right otherwise. Each stripe is a rectangle lineWidth thick that
 * spans the whole other dimension.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TextureLines(
    modifier: Modifier = Modifier,
    vertical: Boolean,
    color: Color,
    alpha: Float,
    spacing: Dp = 4.dp,
    lineWidth: Dp = 2.dp
) {
    Canvas(modifier = modifier) {
        val spacingPx = spacing.toPx()
        val widthPx = lineWidth.toPx()
        // The given alpha replaces the color's own alpha rather than multiplying it.
        val lineColor = color.copy(alpha = alpha)

        if (vertical) {
            var x = 0f
            // For example, with a 10px width, 4px spacing and 2px lines, stripes start at x = 0, 4
            // and 8, and the loop stops at 12 because 12 is not less than 10 + 2.
            while (x < size.width + widthPx) {
                drawRect(
                    color = lineColor,
                    topLeft = Offset(x, 0f),
                    size = Size(widthPx, size.height)
                )
                // Spacing must be positive, because this step is the only thing that moves the
                // loop toward its end.
                x += spacingPx
            }
        } else {
            var y = 0f
            while (y < size.height + widthPx) {
                drawRect(
                    color = lineColor,
                    topLeft = Offset(0f, y),
                    size = Size(size.width, widthPx)
                )
                y += spacingPx
            }
        }
    }
}
