package androidx.compose.foundation;

import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.node.DelegatingNode;

import org.jetbrains.annotations.NotNull;

/**
 * Delegating node whose delegateNode field holds a delegate node.
 */
public final class DelegateHolderNode extends DelegatingNode {
    @NotNull
    public DelegatableNode delegateNode;
}
