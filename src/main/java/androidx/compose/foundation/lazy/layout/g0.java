package androidx.compose.foundation.lazy.layout;

import androidx.compose.foundation.ExperimentalFoundationApi;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.TraversableNode;

import org.jetbrains.annotations.NotNull;

/**
 * Traversals find this node by the fixed key p, so any node returning the same string matches too;
 * o can be replaced without a new node.
 */
@ExperimentalFoundationApi
public final class g0 extends Modifier.Node implements TraversableNode {

    @NotNull
    public LazyLayoutPrefetchState o;

    @NotNull
    public final String p;

    public g0(@NotNull LazyLayoutPrefetchState lazyLayoutPrefetchState) {
        this.o = lazyLayoutPrefetchState;
        this.p = "androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode";
    }

    @Override // androidx.compose.ui.node.TraversableNode
    @NotNull
    public final Object getTraverseKey() {
        return this.p;
    }
}
