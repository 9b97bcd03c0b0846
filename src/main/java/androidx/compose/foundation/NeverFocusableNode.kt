/*
 * Delegates from construction to a FocusTargetModifierNode with Focusability.Never, so focus never
 * lands here.
 */
package androidx.compose.foundation

import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.focus.Focusability
import androidx.compose.ui.node.DelegatingNode

class NeverFocusableNode : DelegatingNode() {
    init {
        delegate(FocusTargetModifierNode(Focusability.Never))
    }
}
