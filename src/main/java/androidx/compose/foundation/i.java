package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A restart function that calls the AndroidExternalSurface composable again with its stored
 * modifier, opacity, size, z-order, secure flag and init callback. Recomposition supplies the
 * Composer it runs with.
 */
public final class i implements Function2 {
    public final Modifier a;
    public final boolean b;
    public final long c;
    public final int d;
    public final boolean e;
    public final Function1 f;
    public final int g;
    public final int h;

    public i(Modifier modifier, boolean opaque, long size, int zOrder, boolean secure, Function1 onInit, int changed,
            int defaults) {
        this.a = modifier;
        this.b = opaque;
        this.c = size;
        this.d = zOrder;
        this.e = secure;
        this.f = onInit;
        this.g = changed;
        this.h = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Sets bit 0 of the stored changed flags, then passes them through updateChangedFlags
        // before the call is restarted.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(g | 1);
        // The defaults mask h is passed on unchanged, so parameters that took defaults on the
        // first call keep them on every restart.
        AndroidExternalSurface_androidKt.AndroidExternalSurface_58FFMhA(a, b, c, d, e, f, composer, updateChangedFlags,
                h);
        return Unit.INSTANCE;
    }
}
