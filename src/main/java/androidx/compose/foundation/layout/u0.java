/*
 * Produces the measurable for one flow item on demand. It subcomposes a content lambda, chosen by
 * the look-ahead flag, under a key built from that flag, the state's g and the item index.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.SubcomposeMeasureScope;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class u0 implements Function2 {
    public final w0 a;
    public final SubcomposeMeasureScope b;

    public u0(w0 state, SubcomposeMeasureScope scope) {
        this.a = state;
        this.b = scope;
    }

    @Override
    public final Object invoke(Object isLookingAhead, Object index) {
        boolean lookingAhead = ((Boolean) isLookingAhead).booleanValue();
        int idx = ((Integer) index).intValue();
        // Index 0 serves the look-ahead pass and 1 the main pass; getOrNull gives null if the list
        // k is too short.
        Function2 content = (Function2) CollectionsKt___CollectionsKt.getOrNull(this.a.k, !lookingAhead ? 1 : 0);
        if (content != null) {
            // String concatenation builds the key: true, a g that prints as 2, and index 7 give
            // "true27".
            String slotId = "" + lookingAhead + this.a.g + idx;
            // Only the first measurable is used; an empty subcomposition yields null.
            return (Measurable) CollectionsKt___CollectionsKt.getOrNull(this.b.subcompose(slotId, content), 0);
        }

        return null;
    }
}
