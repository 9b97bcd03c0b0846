/*
 * Replays a LazyLayout call. It captures the item provider, modifier, prefetch state, measure
 * policy and both masks, and invoke passes them with the given Composer to
 * LazyLayoutKt.LazyLayout, returning Unit. The invoke's own int is read and discarded, so only the
 * captured changed mask, with bit 0 added, reaches LazyLayout.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LazyLayoutRestartLambda implements Function2 {
    public final Function0 itemProvider;
    public final Modifier modifier;
    public final LazyLayoutPrefetchState prefetchState;
    public final Function2 measurePolicy;
    public final int changed;
    public final int defaults;

    public LazyLayoutRestartLambda(Function0 itemProvider, Modifier modifier, LazyLayoutPrefetchState prefetchState, Function2 measurePolicy, int changed, int defaults) {
        this.itemProvider = itemProvider;
        this.modifier = modifier;
        this.prefetchState = prefetchState;
        this.measurePolicy = measurePolicy;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // A first argument that is not a Composer makes this cast throw ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // For example, a changed of 4 (0b100) becomes 5 before updateChangedFlags, and a changed
        // that is already odd stays the same.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LazyLayoutKt.LazyLayout(this.itemProvider, this.modifier, this.prefetchState, this.measurePolicy, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
