/*
 * Replays a Canvas call. It captures the call's modifier, content description, draw callback and
 * changed mask, and each invoke with a Composer calls CanvasKt.Canvas again with them and returns
 * Unit. Every field is final, so repeated invokes pass the same arguments.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CanvasRestartLambda implements Function2 {
    public final Modifier modifier;
    public final String contentDescription;
    public final Function1 onDraw;
    public final int changed;

    public CanvasRestartLambda(Modifier modifier, String contentDescription, Function1 onDraw, int changed) {
        this.modifier = modifier;
        this.contentDescription = contentDescription;
        this.onDraw = onDraw;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer, or this cast throws ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The passed-in flags are ignored. Bit 0 is always set on the captured flags changed.
        CanvasKt.Canvas(this.modifier, this.contentDescription, this.onDraw, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
