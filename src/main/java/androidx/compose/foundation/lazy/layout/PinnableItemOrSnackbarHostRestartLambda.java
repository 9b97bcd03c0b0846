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
public final class PinnableItemOrSnackbarHostRestartLambda implements Function2 {
    public final int tag;
    /**
     * Field meaning depends on the tag: in tag 0 indexOrChanged is the item index and changedOrDefaults
     * the changed mask; in tag 1 indexOrChanged is the changed mask and changedOrDefaults the defaults mask.
     */
    public final Object first;
    public final Object second;
    public final Function function;
    public final int indexOrChanged;
    public final int changedOrDefaults;

    public PinnableItemOrSnackbarHostRestartLambda(Object key, int index, LazyLayoutPinnedItemList pinnedItemList, Function2 content, int changed) {
        this.tag = 0;
        this.first = key;
        this.indexOrChanged = index;
        this.second = pinnedItemList;
        this.function = content;
        this.changedOrDefaults = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int value = this.indexOrChanged;
        Object second = this.second;
        Object first = this.first;
        Function function = this.function;
        switch (this.tag) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Tag 0 forces the restart through bit 0 of its changed mask, held in changedOrDefaults.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedOrDefaults | 1);
                LazyLayoutPinnableItemKt.LazyLayoutPinnableItem(first, value, (LazyLayoutPinnedItemList) second, (Function2) function, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                Composer hostComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Tag 1 forces the restart through bit 0 of its changed mask, held in indexOrChanged, and
                // passes changedOrDefaults as the defaults mask.
                SnackbarHostKt.SnackbarHost((SnackbarHostState) first, (Modifier) second, (Function3) function, hostComposer, RecomposeScopeImplKt.updateChangedFlags(value | 1), this.changedOrDefaults);
                return Unit.INSTANCE;
        }
    }

    /**
     * The tag set here selects the SnackbarHost branch, so the field assignments must match what
     * that branch reads.
     */
    public PinnableItemOrSnackbarHostRestartLambda(SnackbarHostState hostState, Modifier modifier, Function3 snackbar, int changed, int defaults) {
        this.tag = 1;
        this.first = hostState;
        this.indexOrChanged = changed;
        this.changedOrDefaults = defaults;
        this.second = modifier;
        this.function = snackbar;
    }
}
