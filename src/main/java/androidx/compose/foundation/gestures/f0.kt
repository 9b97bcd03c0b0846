/*
 * Dispatches on caseIndex between two three-argument bodies. Case 0 passes the position of the
 * second pointer change to the captured callback and ignores the other two arguments. The other
 * case handles a selection request on a text field node. It maps the indices when needed, checks
 * them against the text, switches selection mode and sends a new value, and it returns whether the
 * change was applied.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

// Several three-argument lambdas merged into one class; caseIndex selects the body.
class f0(val captured: Any, val caseIndex: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val awaitDrag = captured as (Offset) -> Unit
                val down = p1 as PointerInputChange
                val up = p2 as PointerInputChange
                val slopTriggerChange = p3 as Offset
                awaitDrag.invoke(up.position)
                return Unit
            }
            else -> {
                // Applies a semantics selection request to the text field
                val node = captured as CoreTextFieldSemanticsModifierNode
                var start = p1 as Int
                var end = p2 as Int
                val relativeToOrigin = p3 as Boolean
                // When relativeToOrigin is false, both indices go through transformedToOriginal
                // before any comparison.
                if (!relativeToOrigin) start = node.x.transformedToOriginal(start)
                if (!relativeToOrigin) end = node.x.transformedToOriginal(end)
                // Nothing happens unless node.v is true and the range differs from the current
                // selection. For example, a selection of 2..5 and a request for 2..5 returns
                // false.
                if (node.v && (start != node.r.selection.start || end != node.r.selection.end)) {
                    // Both ends must lie in 0..length. With a text length of 4, a request for 1..6
                    // fails, exits selection mode and returns false.
                    if (minOf(start, end) in 0..node.r.annotatedString.length &&
                        maxOf(start, end) in 0..node.r.annotatedString.length) {
                        // Selection mode is entered only for a non-collapsed range given in
                        // transformed coordinates. A collapsed range or an origin-relative request
                        // exits it.
                        if (!relativeToOrigin && start != end) node.y.enterSelectionMode()
                        else node.y.exitSelectionMode()
                        node.s.onValueChange.invoke(TextFieldValue(node.r.annotatedString, TextRange(start, end)))
                        return true
                    }
                    node.y.exitSelectionMode()
                }
                return false
            }
        }
    }
}
