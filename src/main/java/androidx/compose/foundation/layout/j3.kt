/*
 * Places child `c` in a box `b` wide and `d` high, at the offset that `a.q` computes from the
 * leftover space and the layout direction. A box of 100×50 with a child of 60×20 passes 40×30.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

class j3(
    val a: k3,
    val b: Int,
    val c: Placeable,
    val d: Int,
    val e: MeasureScope
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        val offset = a.q.invoke(
            IntSize(b - c.width, d - c.height),
            e.layoutDirection
        ) as IntOffset
        with(scope) {
            c.place(offset)
        }
    }
}
