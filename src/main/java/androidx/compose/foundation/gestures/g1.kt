package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlin.jvm.internal.Ref

// Scrolls by the part of the animated offset not yet consumed and adds the result to the running total.
class g1(val arg1: Ref.LongRef, val arg2: NestedScrollScope) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val available = p1 as Offset
        val source = p2 as Offset
        // Only the part of the offset not yet accumulated is scrolled, as user input.
        val offset = this.arg2.scrollBy(available - Offset(this.arg1.element), NestedScrollSource.UserInput)
        // What was consumed is added so the next call requests only the remainder.
        this.arg1.element = (Offset(this.arg1.element) + offset).packedValue
        return Unit
    }
}
