/*
 * Layout modifier node like the float variant, but its before and after distances are held as
 * TextUnit values. On every measure these are converted to Dp against the measure scope's density,
 * then the shared alignment-line measure runs.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.AlignmentLine;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.node.LayoutModifierNode;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;

import org.jetbrains.annotations.NotNull;

public final class d extends Modifier.Node implements LayoutModifierNode {
    @NotNull
    public AlignmentLine o;
    /**
     * Packed TextUnit longs whose raw type decides whether each distance is set.
     */
    public long p;
    public long q;

    @Override
    @NotNull
    public final MeasureResult measure_3p2s80s(@NotNull MeasureScope receiver, @NotNull Measurable measurable, long constraints) {
        float beforeDp;
        float afterDp;

        // Raw type 0 marks an unspecified TextUnit, which maps to Dp.Unspecified instead of going
        // through toDp. The same rule applies to q below.
        if (TextUnit.getRawType_impl(this.p) == 0L) {
            beforeDp = Dp.Companion.getUnspecified_D9Ej5fM();
        } else {
            // Converted here rather than when the field is set, so a density change is picked up
            // on the next measure.
            beforeDp = receiver.toDp_GaN1DYA(this.p);
        }

        if (TextUnit.getRawType_impl(this.q) == 0L) {
            afterDp = Dp.Companion.getUnspecified_D9Ej5fM();
        } else {
            afterDp = receiver.toDp_GaN1DYA(this.q);
        }

        return AlignmentLineKt._access$alignmentLineOffsetMeasure_tjqqzMA(
                receiver,
                this.o,
                beforeDp,
                afterDp,
                measurable,
                constraints
        );
    }
}
