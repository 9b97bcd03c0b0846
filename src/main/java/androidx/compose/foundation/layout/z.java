/*
 * Restart lambda for a contextual flow row. It stores every argument of one ContextualFlowRow
 * call. When invoked with a composer, it repeats that call with the same arguments and ignores the
 * incoming changed value.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class z implements Function2 {

    /**
     * Fields a to i mirror the ContextualFlowRow parameters in call order; j and k hold the
     * changed and default masks of the first call.
     */
    public final int a;
    public final Modifier b;
    public final Arrangement.Horizontal c;
    public final Arrangement.Vertical d;
    public final Alignment.Vertical e;
    public final int f;
    public final int g;
    public final ContextualFlowRowOverflow h;
    public final Function4 i;
    public final int j;
    public final int k;

    public z(
            int itemCount,
            Modifier modifier,
            Arrangement.Horizontal horizontal,
            Arrangement.Vertical vertical,
            Alignment.Vertical itemAlignment,
            int maxItems,
            int maxLines,
            ContextualFlowRowOverflow contextualFlowRowOverflow,
            Function4 function4,
            int changed,
            int defaults) {
        this.a = itemCount;
        this.b = modifier;
        this.c = horizontal;
        this.d = vertical;
        this.e = itemAlignment;
        this.f = maxItems;
        this.g = maxLines;
        this.h = contextualFlowRowOverflow;
        this.i = function4;
        this.j = changed;
        this.k = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting bit 0 asks the callee to run rather than skip. For example, a stored mask of 4
        // becomes 5 before updateChangedFlags processes it.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.j | 1);
        // The default mask passes through unchanged, so parameters that used defaults keep doing
        // so.
        int defaults = this.k;
        // Each stored value goes back in its original position; the composer is the one passed to
        // this invocation.
        ContextualFlowLayoutKt.ContextualFlowRow(this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, composer, updatedFlags, defaults);

        return Unit.INSTANCE;
    }
}
