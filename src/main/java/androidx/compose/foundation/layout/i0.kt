/*
 * Layout modifier that sizes its child to fraction `p` of the incoming maximum on the axes that
 * `o` allows. It fixes each such axis, so the child must take exactly that size, and it reports
 * the child's own size as its size.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

class i0 : Modifier.Node(), LayoutModifierNode {
    /**
     * Vertical limits scaling to height and Horizontal limits it to width; any other value scales
     * both.
     */
    lateinit var o: Direction

    var p = 0f

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        var minWidth: Int
        var maxWidth: Int
        var minHeight: Int
        var maxHeight: Int
        if (constraints.hasBoundedWidth && o != Direction.Vertical) {
            // Example: maxWidth 1000 and p 0.5 give 500. With minWidth 600 it rises to 600, then
            // it is capped at maxWidth, and min is set equal to max.
            var width = (constraints.maxWidth * p).roundToInt()
            if (width < constraints.minWidth) {
                width = constraints.minWidth
            }
            maxWidth = if (width <= constraints.maxWidth) width else constraints.maxWidth
            minWidth = maxWidth
        } else {
            // An unbounded or excluded axis passes the incoming constraints through unchanged.
            minWidth = constraints.minWidth
            maxWidth = constraints.maxWidth
        }
        if (constraints.hasBoundedHeight && o != Direction.Horizontal) {
            var height = (constraints.maxHeight * p).roundToInt()
            if (height < constraints.minHeight) {
                height = constraints.minHeight
            }
            maxHeight = if (height <= constraints.maxHeight) height else constraints.maxHeight
            minHeight = maxHeight
        } else {
            minHeight = constraints.minHeight
            maxHeight = constraints.maxHeight
        }
        val placeable = measurable.measure(Constraints(minWidth, maxWidth, minHeight, maxHeight))
        return layout(
            placeable.width,
            placeable.height,
            placementBlock = androidx.compose.animation.core.u(placeable, 2)
        )
    }
}
