package androidx.compose.foundation.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.RectRulers
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * Places `measurable` into one strip of the width × height area that lies outside `rulers`. The strips are
 * tried in the order left, top, right, bottom, and the first non-empty one wins.
 */
class OutsideRulersStripPlacementLambda(
    val rulers: RectRulers,
    val width: Int,
    val height: Int,
    val measurable: Measurable
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        // A ruler with no value falls back to its own edge of the area, so that side gives an
        // empty strip.
        val left = with(scope) { rulers.left.current(0f) }.roundToInt()
        val top = with(scope) { rulers.top.current(0f) }.roundToInt()
        val right = with(scope) { rulers.right.current(width.toFloat()) }.roundToInt()
        val bottom = with(scope) { rulers.bottom.current(height.toFloat()) }.roundToInt()
        val offsetX: Int
        val offsetY: Int
        val childWidth: Int
        val childHeight: Int
        // Example: left 48 gives a child 48 wide and height high, placed at 0,0.
        if (left > 0) {
            childWidth = left
            offsetX = 0
            childHeight = height
            offsetY = 0
        } else if (top <= 0) {
            if (right < width) {
                // Example: width 1080 and right 1000 give a strip 80 wide at x 1000.
                childWidth = width - right
                offsetX = right
                childHeight = height
                offsetY = 0
            } else if (bottom < height) {
                childWidth = width
                offsetX = 0
                childHeight = height - bottom
                offsetY = bottom
            } else {
                // With no strip on any side, the child is still measured and placed, at 0 × 0.
                childWidth = 0
                offsetX = 0
                childHeight = 0
                offsetY = 0
            }
        } else {
            childWidth = width
            offsetX = 0
            childHeight = top
            offsetY = 0
        }
        with(scope) {
            measurable.measure(Constraints.fixed(childWidth, childHeight)).place(offsetX, offsetY)
        }
    }
}
