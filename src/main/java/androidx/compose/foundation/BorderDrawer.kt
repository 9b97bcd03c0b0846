package androidx.compose.foundation

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

/**
 * Returns a lambda that draws the content and then a rectangle filled with [brush]
 * at [topLeft] with the given [size] and [style].
 */
fun borderDrawer(
    brush: Brush,
    topLeft: Offset,
    size: Size,
    style: DrawStyle
): ContentDrawScope.() -> Unit = {
    drawContent()

    drawRect(
        brush = brush,
        topLeft = topLeft,
        size = size,
        style = style
    )
}
