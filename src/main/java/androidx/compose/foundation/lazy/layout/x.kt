/*
 * Scrolls to an item index on request: the index is checked against the item count from o, then a
 * scroll is launched on the node's coroutine scope.
 */
package androidx.compose.foundation.lazy.layout

import kotlinx.coroutines.launch

/** Scrolls the node's list to the given item index. */
class x(
    @JvmField val a: LazyLayoutSemanticsModifierNode,
) : (Any?) -> Any? {
    override fun invoke(count: Any?): Any {
        val index = count as Int
        val provider = a.o()
        // Throws IllegalArgumentException for an index outside the range; with 5 items, index 5
        // fails and 4 passes.
        require(index in 0 until provider.itemCount) {
            "Can't scroll to index $index, it is out of " +
                "bounds [0, ${provider.itemCount})"
        }
        a.coroutineScope.launch {
            a.p.scrollToItem(index)
        }
        // Returns true at once, before the launched scroll has finished.
        return true
    }
}
