/*
 * Starts a selection for the captured SelectionManager from a touch inside a layout. The offset is
 * clamped into the layout's bounds and mapped to container coordinates. When the mapping gives a
 * specified point, a selection is started there with the given adjustment, focus is taken and the
 * toolbar is hidden. The four arguments are cast to fixed types, so callers must pass them in this
 * order.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.foundation.text.input.internal.coerceIn
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.layout.LayoutCoordinates

import kotlin.jvm.functions.Function4

class SelectionTouchHandler(val manager: SelectionManager) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val isInTouchMode = p1 as Boolean
        val coordinates = p2 as LayoutCoordinates
        val offset = p3 as Offset
        val adjustment = p4 as SelectionAdjustment
        val size = coordinates.size
        val rect = Rect(0f, 0f, size.width.toFloat(), size.height.toFloat())
        // Offsets outside the layout are moved into its bounds, e.g. (-5, 20) in a 100x50 layout
        // becomes (0, 20).
        val position = if (rect.containsInclusive(offset)) offset else offset.coerceIn(rect)
        val manager = this.manager
        val positionInContainer = manager.convertToContainerCoordinates(coordinates, position)
        if (positionInContainer.isSpecified) {
            manager.isInTouchMode = isInTouchMode
            manager.u = null
            manager.updateSelection(positionInContainer, Offset.Unspecified, false, adjustment)
            manager.focusRequester.requestFocus()
            manager.showToolbar = false
            manager.v = true
        }
        return Unit
    }
}
