/*
 * Keeps every argument of one BasicTooltipBox call and, when invoked with a Composer, calls
 * BasicTooltipBox again with those same values and returns Unit.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class u implements Function2 {
    public final PopupPositionProvider a;
    public final Function2 b;
    public final BasicTooltipState c;
    public final Modifier d;
    public final boolean e;
    public final boolean f;
    public final Function2 g;
    public final int h;
    public final int i;

    /**
     * The two boolean flags are kept and forwarded separately, in the order given.
     */
    public u(PopupPositionProvider anchorPositionProvider, Function2 content, BasicTooltipState state, Modifier modifier, boolean isPersistent, boolean isPersistentFlag, Function2 tooltip, int changed, int changed2) {
        this.a = anchorPositionProvider;
        this.b = content;
        this.c = state;
        this.d = modifier;
        this.e = isPersistent;
        this.f = isPersistentFlag;
        this.g = tooltip;
        this.h = changed;
        this.i = changed2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The stored arguments go back in the order they were received. The low bit is ORed into
        // the first changed mask before it passes through updateChangedFlags, and the second mask
        // is passed as is.
        BasicTooltipKt.BasicTooltipBox(this.a, this.b, this.c, this.d, this.e, this.f, this.g, composer, RecomposeScopeImplKt.updateChangedFlags(this.h | 1), this.i);
        return Unit.INSTANCE;
    }
}
