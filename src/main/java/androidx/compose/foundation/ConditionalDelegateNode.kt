package androidx.compose.foundation

import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode

/**
 * Holds at most one child node; it is delegated on attach and undelegated on detach, so its
 * lifecycle follows this node.
 */
class ConditionalDelegateNode : DelegatingNode() {
    var delegatedNode: DelegatableNode? = null

    override fun onAttach() {
        // Delegate the stored node only if it exists and is not attached yet; otherwise clear it
        delegatedNode = delegatedNode?.let { delegatableNode ->
            if (!delegatableNode.node.isAttached) {
                // A node that is already attached elsewhere is dropped instead of delegated, so it
                // never gets two parents.
                delegate(delegatableNode)
            } else {
                null
            }
        }
    }

    override fun onDetach() {
        // Runs only when onAttach kept the node; a cleared reference means nothing was delegated.
        delegatedNode?.let { undelegate(it) }
    }
}
