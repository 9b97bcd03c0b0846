/*
 * Captures the arguments of one SaveableStateProvider call on a LazySaveableStateHolder so the
 * call can be made again later with a new Composer. Invoking it rebuilds the change flags from the
 * stored value and forwards the same key and content.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveableStateProviderRestartLambda implements Function2 {
    public final LazySaveableStateHolder stateHolder;
    public final Object key;
    public final Function2 content;
    public final int changed;

    public SaveableStateProviderRestartLambda(LazySaveableStateHolder stateHolder, Object key, Function2 content, int changed) {
        this.stateHolder = stateHolder;
        this.key = key;
        this.content = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The stored flags get their lowest bit set and then pass through updateChangedFlags, so
        // the repeated call receives adjusted flags rather than the exact value of the first call.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        this.stateHolder.SaveableStateProvider(this.key, this.content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
