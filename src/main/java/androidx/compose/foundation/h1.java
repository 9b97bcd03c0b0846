package androidx.compose.foundation;

import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.node.DelegatingNode;

import org.jetbrains.annotations.NotNull;

/**
 * Delegating node whose q field holds a delegate node.
 */
public final class h1 extends DelegatingNode {
    @NotNull
    public DelegatableNode q;
}
