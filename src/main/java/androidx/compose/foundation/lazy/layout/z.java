package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-provides saved state for one key when the scope recomposes.
 */
public final class z implements Function2 {
    public final LazySaveableStateHolder a;
    public final Object b;
    public final Function2 c;
    public final int d;

    public z(LazySaveableStateHolder lazySaveableStateHolder, Object key, Function2 function2, int changed) {
        this.a = lazySaveableStateHolder;
        this.b = key;
        this.c = function2;
        this.d = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // OR with 1 forces the restarted call; the key and content are replayed exactly as
        // captured.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.d | 1);
        this.a.SaveableStateProvider(this.b, this.c, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
