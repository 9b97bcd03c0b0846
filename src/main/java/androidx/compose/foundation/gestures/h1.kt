package androidx.compose.foundation.gestures

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Semantics scroll action: starts the scroll in the node's coroutine scope and reports it as handled.
class h1(val node: Scrollable2DNode) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val deltaX = p1 as Float
        val deltaY = p2 as Float
        // launch returns at once, so true is reported before the scroll finishes.
        this.node.coroutineScope.launch(
            block = `Scrollable2DNode$setScrollSemanticsActions$1$1`(node, deltaX, deltaY, null) as suspend CoroutineScope.() -> Unit
        )
        return true
    }
}
