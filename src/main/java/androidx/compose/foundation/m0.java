package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for Canvas. Each invoke calls it again with the captured modifier, text and draw
 * callback.
 */
public final class m0 implements Function2 {
    public final Modifier a;
    public final String b;
    public final Function1 c;
    public final int d;

    public m0(Modifier modifier, String text, Function1 onDraw, int changed) {
        this.a = modifier;
        this.b = text;
        this.c = onDraw;
        this.d = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The passed-in flags are ignored. Bit 0 is always set on the captured flags d.
        CanvasKt.Canvas(this.a, this.b, this.c, composer, RecomposeScopeImplKt.updateChangedFlags(this.d | 1));
        return Unit.INSTANCE;
    }
}
