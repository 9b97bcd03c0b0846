package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restarts a BoxWithConstraints call with the arguments captured from its earlier call.
 */
public final class v implements Function2 {

    public final Modifier a;
    public final Alignment b;
    public final boolean c;
    public final Function3 d;
    public final int e;
    public final int f;

    public v(Modifier modifier, Alignment alignment, boolean propagateMinConstraints, Function3 function3, int changed, int defaults) {
        this.a = modifier;
        this.b = alignment;
        this.c = propagateMinConstraints;
        this.d = function3;
        this.e = changed;
        this.f = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is set before the update so the restarted call counts as forced, for example 6
        // becomes 7.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.e | 1);
        // The defaults mask is passed unchanged.
        int defaults = this.f;
        BoxWithConstraintsKt.BoxWithConstraints(this.a, this.b, this.c, this.d, composer, updatedFlags, defaults);

        return Unit.INSTANCE;
    }
}
