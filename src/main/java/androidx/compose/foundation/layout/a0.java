/*
 * Re-invokes ContextualFlowColumn with arguments captured earlier. The constructor stores every
 * parameter of one call, and when Compose calls invoke with a Composer, the same call is repeated
 * with those stored values.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class a0 implements Function2 {
    /**
     * Passed through as the first argument of ContextualFlowColumn, ahead of the modifier.
     */
    public final int a;
    public final Modifier b;
    public final Arrangement.Vertical c;
    public final Arrangement.Horizontal d;
    public final Alignment.Horizontal e;
    public final int f;
    public final int g;
    public final ContextualFlowColumnOverflow h;
    public final Function4 i;
    public final int j;
    public final int k;

    public a0(int kind, Modifier modifier, Arrangement.Vertical verticalArrangement, Arrangement.Horizontal horizontalArrangement, Alignment.Horizontal horizontalAlignment, int itemsPerColumn, int maxLines, ContextualFlowColumnOverflow overflow, Function4 content, int changedFlags, int forceRecomposeFlags) {
        this.a = kind;
        this.b = modifier;
        this.c = verticalArrangement;
        this.d = horizontalArrangement;
        this.e = horizontalAlignment;
        this.f = itemsPerColumn;
        this.g = maxLines;
        this.h = overflow;
        this.i = content;
        this.j = changedFlags;
        this.k = forceRecomposeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The changed value handed to invoke is unboxed and ignored. The flags saved in j are used
        // instead, with the lowest bit set before updateChangedFlags adjusts them.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.j | 1);
        // Field k goes through as the last argument without change, unlike j.
        ContextualFlowLayoutKt.ContextualFlowColumn(
                this.a,
                this.b,
                this.c,
                this.d,
                this.e,
                this.f,
                this.g,
                this.h,
                this.i,
                (Composer) composer,
                updatedFlags,
                this.k
        );
        return Unit.INSTANCE;
    }
}
