/*
 * Launches autofill on the node's coroutine scope without waiting for it finishing, and always
 * reports the action as handled.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.ui.node.requestAutofill
import kotlinx.coroutines.launch

/** Bound to semantics. Requests autofill. */
internal class s1(val node: TextFieldDecoratorModifierNode) : () -> Boolean {

    override fun invoke(): Boolean {
        val node = node
        node.coroutineScope.launch { node.requestAutofill() }
        return true
    }
}
