package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback that re-runs Transition.animateTo with the captured target state and the
 * caller's changed flags.
 */
public final class k0 implements Function2 {
    public final Transition a;
    public final Object b;
    public final int c;

    public k0(Transition transition, Object targetState, int changedFlags) {
        this.a = transition;
        this.b = targetState;
        this.c = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting bit 0 forces the restarted call to recompose; updateChangedFlags then adjusts
        // the stored flags for the restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.c | 1);
        Transition transition = this.a;
        Object targetState = this.b;
        transition.animateTo$animation_core_release(targetState, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
