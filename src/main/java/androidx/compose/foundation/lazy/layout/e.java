package androidx.compose.foundation.lazy.layout;

import org.jetbrains.annotations.NotNull;

/**
 * A single shared handle whose cancel and markAsUrgent do nothing.
 */
public final class e implements LazyLayoutPrefetchState.PrefetchHandle {

    @NotNull
    public static final e a = new e();

    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.PrefetchHandle
    public final void cancel() {
    }

    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.PrefetchHandle
    public final void markAsUrgent() {
    }
}
