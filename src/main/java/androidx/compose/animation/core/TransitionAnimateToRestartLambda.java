/*
 * Restart lambda for Transition.animateTo, rerun when Compose recomposes its scope. It keeps the
 * transition, the target state and the caller's changed flags, and on each invoke passes them back
 * together with the composer it receives.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TransitionAnimateToRestartLambda implements Function2 {
    public final Transition transition;
    public final Object targetState;
    public final int changedFlags;

    public TransitionAnimateToRestartLambda(Transition transition, Object targetState, int changedFlags) {
        this.transition = transition;
        this.targetState = targetState;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is set on the stored flags before updateChangedFlags adjusts them, so stored flags
        // of 6 go in as 7. The animateTo call then gets the same target state as the first
        // composition.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        this.transition.animateTo$animation_core_release(this.targetState, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
