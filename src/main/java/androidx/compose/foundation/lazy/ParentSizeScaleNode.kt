package androidx.compose.foundation.lazy

import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints

// Layout node that fixes each dimension whose state holds a finite size to that size scaled by [fraction];
// the other dimensions keep the incoming constraints.
class ParentSizeScaleNode(marker: Int) : Modifier.Node(), LayoutModifierNode {
    var fraction: Float = 0f // Scale applied to both size states
    var widthState: State<Int>? = null // Width source
    var heightState: State<Int>? = null // Height source

    // Always fails; instances are created through the Int constructor.
    constructor() : this(0) {
        throw NullPointerException()
    }

    /**
     * Because fraction starts at 0, any size state that is set fixes its dimension to 0 until fraction is
     * assigned.
     */
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Constraints.Infinity in a state means no fixed size; for example, a width of 100 with fraction
        // = 1.5 becomes exactly 150 px.
        val currentWidth = widthState?.takeIf { it.value != Constraints.Infinity }
            ?.let { Math.round(it.value * fraction) } ?: Constraints.Infinity
        val currentHeight = heightState?.takeIf { it.value != Constraints.Infinity }
            ?.let { Math.round(it.value * fraction) } ?: Constraints.Infinity

        // Equal min and max force that size, while dimensions without a size keep the incoming
        // bounds.
        val modifiedConstraints = Constraints(
            minWidth = if (currentWidth != Constraints.Infinity) currentWidth else constraints.minWidth,
            maxWidth = if (currentWidth != Constraints.Infinity) currentWidth else constraints.maxWidth,
            minHeight = if (currentHeight != Constraints.Infinity) currentHeight else constraints.minHeight,
            maxHeight = if (currentHeight != Constraints.Infinity) currentHeight else constraints.maxHeight
        )

        val placeable = measurable.measure(modifiedConstraints)
        // The node reports the child's measured size and places the child at the origin.
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
