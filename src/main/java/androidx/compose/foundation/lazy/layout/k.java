/*
 * Captures one call to LazyLayoutItemContentFactoryKt.a: an item provider, two objects, an index
 * and change flags. The call can then be repeated with whatever Composer is passed to invoke.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class k implements Function2 {
    public final LazyLayoutItemProvider a;
    public final Object b;
    public final int c;
    public final Object d;
    public final int e;

    public k(LazyLayoutItemProvider lazyLayoutItemProvider, Object first, int index, Object second, int changed) {
        this.a = lazyLayoutItemProvider;
        this.b = first;
        this.c = index;
        this.d = second;
        this.e = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Sets the lowest bit of the stored flags and runs them through updateChangedFlags before
        // repeating the call, instead of passing the first call's flags unchanged.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.e | 1);
        LazyLayoutItemProvider lazyLayoutItemProvider = this.a;
        Object second = this.d;
        Object first = this.b;
        LazyLayoutItemContentFactoryKt.a(lazyLayoutItemProvider, first, this.c, second, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
