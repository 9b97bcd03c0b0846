package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.launch

/** Semantics scroll action: launches the scroll on the node's coroutine scope and reports success. */
internal class ScrollSemanticsFunction2(@JvmField val scrollableNode: ScrollableNode) : Function2<Float, Float, Boolean> {
    /**
     * Returns true at once; the scroll runs later on the node's scope, so the result does not show
     * whether any distance was consumed.
     */
    override fun invoke(dx: Float, dy: Float): Boolean {
        scrollableNode.coroutineScope.launch {
            scrollableNode.scrollingLogic.semanticsScrollBy(Offset(dx, dy))
        }
        return true
    }
}
