package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import kotlinx.coroutines.launch

/**
 * Reads the current window info and passes the node's focus state on to
 * [TextFieldSelectionState.isFocused].
 */
internal class t1(val node: TextFieldDecoratorModifierNode) : () -> Unit {
    /**
     * Sets the window info and passes focus to the selection state before the focus check below.
     */
    override fun invoke() {
        node.windowInfo = node.currentValueOf(LocalWindowInfo)
        node.textFieldSelectionState.isFocused = node.isFocused

        // Keep a coroutine running while focused; cancel it once focus is lost.
        if (node.isFocused && node.I == null) {
            // The null check keeps repeated calls while focused from launching a second loop.
            node.I =
                node.coroutineScope.launch { node.oldSchoolPointerLoop(node.currentValueOf(LocalDensity)) }
        } else if (!node.isFocused) {
            node.I?.cancel()
            // Cleared so that the next focus gain launches a new loop.
            node.I = null
        }
    }
}
