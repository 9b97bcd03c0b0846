/*
 * Captures one LazyLayout call, keeping its Function0, modifier, prefetch state, measure policy
 * and both flag words. This lets the composable be invoked again with a new Composer.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class n implements Function2 {
    public final Function0 a;
    public final Modifier b;
    public final LazyLayoutPrefetchState c;
    public final LazyLayoutMeasurePolicy d;
    public final int e;
    /**
     * Defaults bit mask, forwarded untouched as the last argument. Unlike the changed flags, it is
     * not run through updateChangedFlags.
     */
    public final int f;

    public n(Function0 function0, Modifier modifier, LazyLayoutPrefetchState lazyLayoutPrefetchState, LazyLayoutMeasurePolicy lazyLayoutMeasurePolicy, int changed, int defaults) {
        this.a = function0;
        this.b = modifier;
        this.c = lazyLayoutPrefetchState;
        this.d = lazyLayoutMeasurePolicy;
        this.e = changed;
        this.f = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Only the changed flags are adjusted, with their lowest bit set first.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.e | 1);
        LazyLayoutKt.LazyLayout(this.a, this.b, this.c, this.d, composer, changedFlags, this.f);
        return Unit.INSTANCE;
    }
}
