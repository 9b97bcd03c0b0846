/*
 * Runs one of three two-argument bodies chosen by a, with the captured value b. Code 0 consumes a
 * pointer change and records a float in a shared FloatRef. Code 1 orders two Selectables by their
 * positions relative to the captured LayoutCoordinates, so it can serve as a sort comparator. Any
 * other code passes a Composer and an Int to runElevationContent with b as the content.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import com.yahoo.mobile.client.android.traffic.ui.view.runElevationContent
import kotlin.jvm.internal.Ref

/**
 * Shared two-argument lambda: [a] selects the body to run, [b] is the captured value.
 */
class l0(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (a) {
        0 -> {
            val ref = b as Ref.FloatRef
            val change = p1 as PointerInputChange
            val floatValue = p2 as Float
            // Consuming the change marks it as handled for other pointer handlers; the ref keeps
            // only the latest value.
            change.consume()
            ref.element = floatValue
            Unit
        }
        1 -> {
            val comparator = b as LayoutCoordinates
            val sel1 = p1 as Selectable
            val sel2 = p2 as Selectable
            val coords1 = sel1.getLayoutCoordinates()
            val coords2 = sel2.getLayoutCoordinates()
            // A selectable without layout coordinates counts as at the origin, so it sorts before
            // one at y = 5.
            val p1p2 = coords1?.let { comparator.localPositionOf(it, Offset.Zero) }
                ?: Offset.Zero
            val p2p2 = coords2?.let { comparator.localPositionOf(it, Offset.Zero) }
                ?: Offset.Zero
            // Order by vertical position first, then horizontally within the same row.
            if (p1p2.y == p2p2.y) {
                // compareValues gives a negative, zero or positive result; equal positions compare
                // as 0, keeping the sort's existing order.
                compareValues(p1p2.x, p2p2.x)
            } else {
                compareValues(p1p2.y, p2p2.y)
            }
        }
        else -> runElevationContent(
            (p1 as Composer),
            p2 as Int,
            b as Function2<Any?, Any?, Any?>)
    }
}
