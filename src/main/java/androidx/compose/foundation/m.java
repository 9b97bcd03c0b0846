/*
 * Keeps every argument of one AndroidEmbeddedExternalSurface call and, when invoked with a
 * Composer, makes that call again with the same values and returns Unit.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class m implements Function2 {
    public final Modifier a;
    public final boolean b;
    public final long c;
    public final float[] d;
    public final Function1 e;
    public final int f;
    public final int g;

    public m(Modifier modifier, boolean isOnTop, long color, float[] transformMatrix, Function1 onInit, int changed, int changed2) {
        this.a = modifier;
        this.b = isOnTop;
        this.c = color;
        this.d = transformMatrix;
        this.e = onInit;
        this.f = changed;
        this.g = changed2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The stored values go back in the order they were received. The low bit is ORed into the
        // first saved changed mask before it passes through updateChangedFlags, and the second
        // mask goes on unchanged.
        AndroidExternalSurface_androidKt.AndroidEmbeddedExternalSurface_sv6N_fY(this.a, this.b, this.c, this.d, this.e, composer, RecomposeScopeImplKt.updateChangedFlags(this.f | 1), this.g);
        return Unit.INSTANCE;
    }
}
