/*
 * Provides a prefetch handle that ignores every request, for callers that must hold a handle even
 * when nothing was scheduled.
 */
package androidx.compose.foundation.lazy.layout;

import org.jetbrains.annotations.NotNull;

public final class NoOpPrefetchHandle implements LazyLayoutPrefetchState.PrefetchHandle {

    /**
     * One shared instance; the class has no fields, so one object serves every caller.
     */
    @NotNull
    public static final NoOpPrefetchHandle INSTANCE = new NoOpPrefetchHandle();

    /**
     * Both cancel and markAsUrgent return at once without effect.
     */
    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.PrefetchHandle
    public final void cancel() {
    }

    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.PrefetchHandle
    public final void markAsUrgent() {
    }
}
