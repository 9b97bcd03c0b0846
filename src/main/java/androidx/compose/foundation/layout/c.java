/*
 * Layout modifier node that positions its child relative to the alignment line o. It passes the
 * float distances p and q, with the incoming constraints, straight to alignmentLineOffsetMeasure
 * and returns that result.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.AlignmentLine;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.node.LayoutModifierNode;

import org.jetbrains.annotations.NotNull;

public final class c extends Modifier.Node implements LayoutModifierNode {
    @NotNull
    public AlignmentLine o;
    /**
     * The fields are public and non-final, so they can be reassigned on a live node, and the next
     * measure pass reads the new values.
     */
    public float p;
    public float q;

    @Override
    @NotNull
    public final MeasureResult measure_3p2s80s(@NotNull MeasureScope receiver, @NotNull Measurable measurable, long constraints) {
        return AlignmentLineKt._access$alignmentLineOffsetMeasure_tjqqzMA(
                receiver,
                this.o,
                this.p,
                this.q,
                measurable,
                constraints
        );
    }
}
