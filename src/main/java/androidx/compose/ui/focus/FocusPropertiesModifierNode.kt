package androidx.compose.ui.focus

import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.visitChildren

/**
 * Invalidates the nearest focus targets below this node in the hierarchy, so that they
 * pick up the changed focus properties.
 */
fun FocusPropertiesModifierNode.invalidateFocusProperties() {
    // Only focus-target nodes reach the lambda; other node kinds are passed over.
    visitChildren(Nodes.FocusTarget) {
        invalidateFocusTarget(it)
    }
}
