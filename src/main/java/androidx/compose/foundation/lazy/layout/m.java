package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for LazyLayout taking a composable measure lambda; the captured changed and
 * default masks are replayed on recomposition.
 */
public final class m implements Function2 {
    public final Function0 a;
    public final Modifier b;
    public final LazyLayoutPrefetchState c;
    public final Function2 d;
    public final int e;
    public final int f;

    public m(Function0 function0, Modifier modifier, LazyLayoutPrefetchState lazyLayoutPrefetchState, Function2 function2, int changed, int defaults) {
        this.a = function0;
        this.b = modifier;
        this.c = lazyLayoutPrefetchState;
        this.d = function2;
        this.e = changed;
        this.f = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // OR with 1 forces re-execution; the default mask is passed through unchanged so defaulted
        // parameters stay defaulted.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.e | 1);
        LazyLayoutKt.LazyLayout(this.a, this.b, this.c, this.d, composer, changedFlags, this.f);
        return Unit.INSTANCE;
    }
}
