/*
 * Collects the three surface callbacks handed in through the scope methods into public fields,
 * where other code can read and call them. The class itself never calls them. The coroutine scope
 * is fixed at construction, while job is a writable slot that this class never assigns.
 */
package androidx.compose.foundation;

import android.view.Surface;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps only the most recent callback of each kind. Each setter overwrites the previous one, and job
 * starts out null.
 */
public abstract class SurfaceCallbackHolder implements AndroidExternalSurfaceScope, SurfaceScope {

    /**
     * Suspending callback that takes the coroutine scope, the surface and two Int values. It stays
     * null until onSurface is called.
     */
    @Nullable
    public Function5<? super SurfaceCoroutineScope, ? super Surface, ? super Integer, ? super Integer, ? super Continuation<? super Unit>, ? extends Object> onSurface;

    @Nullable
    public Function3<? super Surface, ? super Integer, ? super Integer, Unit> onChanged;

    @Nullable
    public Function1<? super Surface, Unit> onDestroyed;

    @Nullable
    public Job job;

    @NotNull
    public final CoroutineScope coroutineScope;

    /**
     * The coroutine scope is fixed for the object's lifetime.
     */
    public SurfaceCallbackHolder(@NotNull CoroutineScope coroutineScope) {
        this.coroutineScope = coroutineScope;
    }

    @Override // androidx.compose.foundation.SurfaceScope
    public final void onChanged(@NotNull Surface surface, @NotNull Function3<? super Surface, ? super Integer, ? super Integer, Unit> action) {
        // The surface argument is neither stored nor checked. Only the action is kept, whichever
        // surface it came with.
        this.onChanged = action;
    }

    @Override // androidx.compose.foundation.SurfaceScope
    public final void onDestroyed(@NotNull Surface surface, @NotNull Function1<? super Surface, Unit> action) {
        // Again only the action is kept, and the surface passed in is ignored.
        this.onDestroyed = action;
    }

    @Override
    public final void onSurface(@NotNull Function5<? super SurfaceCoroutineScope, ? super Surface, ? super Integer, ? super Integer, ? super Continuation<? super Unit>, ? extends Object> action) {
        this.onSurface = action;
    }
}
