/*
 * Shows the toolbar, clears s and t, and when v is true and the selection is non-empty, picks at
 * most one selectable whose text, range and id are handed to a coroutine launched through w. The
 * Ref holders carry those values into the coroutine. v is set to false at the end on every path.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SuggestSelectionAction(val manager: SelectionManager) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val manager = this.manager
        manager.showToolbar = true
        manager.s.value = null
        manager.t.value = null
        if (manager.v && manager.isNonEmptySelection()) {
            val textRef = Ref.ObjectRef<AnnotatedString?>()
            val rangeRef = Ref.ObjectRef<TextRange?>()
            val idRef = Ref.LongRef()
            // Sorting by container coordinates puts the selectables in layout order, so "first"
            // and "last" below follow that order.
            val selectables = manager.selectionRegistrar.sort(manager.requireContainerCoordinates())
            // Index of the last selectable whose sub-selection is not collapsed.
            val lastIndex = selectables.indexOfLast { selectable ->
                val selection = manager.selectionRegistrar.subselections[selectable.selectableId]
                selection != null && selection.start.offset != selection.end.offset
            }
            // -1 means every sub-selection is missing or collapsed, so nothing is captured.
            if (lastIndex != -1) {
                // Only the first selected selectable counts, and only when it is also the last non-collapsed one.
                for (index in selectables.indices) {
                    val selectable = selectables[index]
                    val selection = manager.selectionRegistrar.subselections[selectable.selectableId] ?: continue
                    val text = selectable.getText()
                    val range = TextRange(selection.start.offset, selection.end.offset)
                    val selectableId = selectable.selectableId
                    // Example: with three selectables where only index 0 has a non-collapsed
                    // sub-selection, lastIndex is 0 and index 0 is captured. If index 2 also had
                    // one, lastIndex would be 2 and the loop would stop at index 0 without
                    // capturing anything.
                    if (index >= lastIndex) {
                        textRef.element = text
                        rangeRef.element = range
                        idRef.element = selectableId
                    }
                    break
                }
            }
            val text = textRef.element
            // idRef keeps its default of 0 when nothing was captured, and empty text is skipped,
            // so the coroutine starts only with real content; a null w skips the launch.
            if (text != null && rangeRef.element != null && idRef.element != 0L && text.length > 0) {
                manager.w?.launch(
                    block = `SelectionManager$suggestSelectionForLongPressOrDoubleClick$2`(
                        manager, textRef, rangeRef, idRef, null
                    ) as suspend CoroutineScope.() -> Unit
                )
            }
        }
        // Cleared on every path, so only a later assignment of true allows another suggestion.
        manager.v = false
        return Unit
    }
}
