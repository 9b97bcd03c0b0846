/*
 * Turns a stored transition and flag word into a two-argument function the composer can call
 * again. Each invoke ignores its second argument and re-enters run with the composer it is given
 * and the stored flags.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback that restarts InfiniteTransition.run with the captured changed flags.
 */
public final class InfiniteTransitionRunRestartLambda implements Function2 {
    public final InfiniteTransition infiniteTransition;
    /**
     * Flags from the original call. invoke ORs in bit 0 before passing them through
     * updateChangedFlags.
     */
    public final int changedFlags;

    public InfiniteTransitionRunRestartLambda(InfiniteTransition infiniteTransition, int changedFlags) {
        this.infiniteTransition = infiniteTransition;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 forces recomposition of the restarted call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        this.infiniteTransition.run$animation_core_release(composer, updateChangedFlags);
        // Unit is returned because Function2 must produce a value.
        return Unit.INSTANCE;
    }
}
