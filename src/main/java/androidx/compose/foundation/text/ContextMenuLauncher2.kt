/*
 * Serves as a no-argument callback that runs the text field's context menu block in the given
 * scope. The UNDISPATCHED start runs the block on the calling thread up to its first suspension,
 * before invoke returns.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class ContextMenuLauncher2(
    private val scope: CoroutineScope,
    private val state: MutableState<*>,
    private val selectionManager: TextFieldSelectionManager
) : () -> Unit {
    override fun invoke() {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            contextMenuAreaBlock(state, selectionManager)
        }
    }
}
