/*
 * Sets up prefetching when invoked. A PrefetchHandleProvider is made from the captured content
 * factory, subcompose state and scheduler, then registered on the prefetch state. An onDispose
 * object built around that same state is returned to the caller.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.ui.layout.SubcomposeLayoutState;

import kotlin.jvm.functions.Function1;

public final class o implements Function1 {
    public final LazyLayoutPrefetchState a;
    public final LazyLayoutItemContentFactory b;
    public final SubcomposeLayoutState c;
    public final PrefetchScheduler d;

    public o(LazyLayoutPrefetchState lazyLayoutPrefetchState, LazyLayoutItemContentFactory lazyLayoutItemContentFactory, SubcomposeLayoutState subcomposeLayoutState, PrefetchScheduler prefetchScheduler) {
        this.a = lazyLayoutPrefetchState;
        this.b = lazyLayoutItemContentFactory;
        this.c = subcomposeLayoutState;
        this.d = prefetchScheduler;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        final PrefetchHandleProvider prefetchHandleProvider = new PrefetchHandleProvider(this.b, this.c, this.d);
        final LazyLayoutPrefetchState lazyLayoutPrefetchState = this.a;
        // Each invocation creates a new provider instance, so calling invoke twice registers two
        // different providers in turn.
        lazyLayoutPrefetchState.setPrefetchHandleProvider$foundation_release(prefetchHandleProvider);
        return new LazyLayoutKt$LazyLayout$2$invoke$lambda$5$lambda$4$$inlined$onDispose$1(lazyLayoutPrefetchState);
    }
}
