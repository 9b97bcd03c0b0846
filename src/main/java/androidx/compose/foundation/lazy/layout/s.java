package androidx.compose.foundation.lazy.layout;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Shared restart lambda: tag 0 restarts a pinnable item, tag 1 restarts SnackbarHost.
 */
public final class s implements Function2 {
    public final int a;
    /**
     * Field meaning depends on the tag: in tag 0 b is the item index and c the changed mask; in
     * tag 1 b is the changed mask and c the defaults mask.
     */
    public final Object d;
    public final Object e;
    public final Function f;
    public final int b;
    public final int c;

    public s(Object key, int index, LazyLayoutPinnedItemList lazyLayoutPinnedItemList, Function2 function2, int changed) {
        this.a = 0;
        this.d = key;
        this.b = index;
        this.e = lazyLayoutPinnedItemList;
        this.f = function2;
        this.c = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.a;
        int value = this.b;
        Object second = this.e;
        Object first = this.d;
        Function function = this.f;
        switch (i) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Tag 0 forces the restart through bit 0 of its changed mask, held in c.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.c | 1);
                LazyLayoutPinnableItemKt.LazyLayoutPinnableItem(first, value, (LazyLayoutPinnedItemList) second, (Function2) function, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                Composer hostComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Tag 1 forces the restart through bit 0 of its changed mask, held in b, and
                // passes c as the defaults mask.
                SnackbarHostKt.SnackbarHost((SnackbarHostState) first, (Modifier) second, (Function3) function, hostComposer, RecomposeScopeImplKt.updateChangedFlags(value | 1), this.c);
                return Unit.INSTANCE;
        }
    }

    /**
     * The tag set here selects the SnackbarHost branch, so the field assignments must match what
     * that branch reads.
     */
    public s(SnackbarHostState snackbarHostState, Modifier modifier, Function3 function3, int changed, int defaults) {
        this.a = 1;
        this.d = snackbarHostState;
        this.b = changed;
        this.c = defaults;
        this.e = modifier;
        this.f = function3;
    }
}
