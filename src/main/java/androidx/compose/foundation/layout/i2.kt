package androidx.compose.foundation.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.RectRulers
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * Places `d` into one strip of the b × c_3 area that lies outside the rulers `a`. The strips are
 * tried in the order left, top, right, bottom, and the first non-empty one wins.
 */
class i2(
    val a: RectRulers,
    val b: Int,
    val c_3: Int,
    val d: Measurable
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        // A ruler with no value falls back to its own edge of the area, so that side gives an
        // empty strip.
        val left = with(scope) { a.left.current(0f) }.roundToInt()
        val top = with(scope) { a.top.current(0f) }.roundToInt()
        val right = with(scope) { a.right.current(b.toFloat()) }.roundToInt()
        val bottom = with(scope) { a.bottom.current(c_3.toFloat()) }.roundToInt()
        val offsetX: Int
        val offsetY: Int
        val childWidth: Int
        val childHeight: Int
        // Example: left 48 gives a child 48 wide and c_3 high, placed at 0,0.
        if (left > 0) {
            childWidth = left
            offsetX = 0
            childHeight = c_3
            offsetY = 0
        } else if (top <= 0) {
            if (right < b) {
                // Example: b 1080 and right 1000 give a strip 80 wide at x 1000.
                childWidth = b - right
                offsetX = right
                childHeight = c_3
                offsetY = 0
            } else if (bottom < c_3) {
                childWidth = b
                offsetX = 0
                childHeight = c_3 - bottom
                offsetY = bottom
            } else {
                // With no strip on any side, the child is still measured and placed, at 0 × 0.
                childWidth = 0
                offsetX = 0
                childHeight = 0
                offsetY = 0
            }
        } else {
            childWidth = b
            offsetX = 0
            childHeight = top
            offsetY = 0
        }
        with(scope) {
            d.measure(Constraints.fixed(childWidth, childHeight)).place(offsetX, offsetY)
        }
    }
}
