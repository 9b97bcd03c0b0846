/*
 * Measures every child at exactly the incoming maximum width and height and stacks them all at the
 * top-left corner. The layout and each child therefore take the full available space.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.fastForEach

/**
 * predicate is never read while measuring.
 */
class FillMaxSizeStackMeasurePolicy(val predicate: () -> Boolean) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val width = constraints.maxWidth
        val height = constraints.maxHeight
        return layout(width, height) {
            measurables.fastForEach {
                // Children are placed in list order, so a later child draws over an earlier one at
                // the same origin.
                it.measure(Constraints.fixed(width, height)).placeRelative(0, 0)
            }
        }
    }
}
