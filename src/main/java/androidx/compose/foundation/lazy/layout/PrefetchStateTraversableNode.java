package androidx.compose.foundation.lazy.layout;

import androidx.compose.foundation.ExperimentalFoundationApi;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.TraversableNode;

import org.jetbrains.annotations.NotNull;

/**
 * Traversals find this node by the fixed key traverseKey, so any node returning the same string matches too;
 * prefetchState can be replaced without a new node.
 */
@ExperimentalFoundationApi
public final class PrefetchStateTraversableNode extends Modifier.Node implements TraversableNode {

    @NotNull
    public LazyLayoutPrefetchState prefetchState;

    @NotNull
    public final String traverseKey;

    public PrefetchStateTraversableNode(@NotNull LazyLayoutPrefetchState prefetchState) {
        this.prefetchState = prefetchState;
        this.traverseKey = "androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode";
    }

    @Override // androidx.compose.ui.node.TraversableNode
    @NotNull
    public final Object getTraverseKey() {
        return this.traverseKey;
    }
}
