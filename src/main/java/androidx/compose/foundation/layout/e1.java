/*
 * Modifier node that sizes its child's height to the child's own minimum or maximum intrinsic
 * height, chosen by o. Measuring through b fixes the height at that intrinsic value. The intrinsic
 * overrides report the same choice, so a parent asking about intrinsics sees the height that will
 * be applied.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.layout.IntrinsicMeasurable;
import androidx.compose.ui.layout.IntrinsicMeasureScope;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.unit.Constraints;

import org.jetbrains.annotations.NotNull;

public final class e1 extends g1 {
    @NotNull
    public IntrinsicSize o;
    /**
     * Returned as is by c.
     */
    public boolean p;

    /**
     * Builds the constraints that replace the incoming ones. If the child's chosen intrinsic
     * height at the incoming max width is 40, fixedHeight sets both height bounds to 40 and puts
     * no bound on width.
     */
    @Override
    public final long b(@NotNull Measurable measurable, long constraints) {
        int height;

        // Based on the chosen intrinsic scheme, we compute the minimum or maximum intrinsic
        // height for this measurable based on the constraints' max width.
        if (this.o == IntrinsicSize.Min) {
            height = measurable.minIntrinsicHeight(Constraints.getMaxWidth_impl(constraints));
        } else {
            height = measurable.maxIntrinsicHeight(Constraints.getMaxWidth_impl(constraints));
        }

        // Negative heights are clamped to zero before building the fixed-height constraints.
        return Constraints.Companion.fixedHeight_OenEA2s(
                height < 0 ? 0 : height
        );
    }

    @Override
    public final boolean c() {
        return this.p;
    }

    /**
     * Answers with the chosen intrinsic whatever was asked, because the height is pinned to it.
     * This override and minIntrinsicHeight below therefore agree.
     */
    @Override
    public final int maxIntrinsicHeight(@NotNull IntrinsicMeasureScope receiver, @NotNull IntrinsicMeasurable intrinsicMeasurable, int width) {
        if (this.o == IntrinsicSize.Min) {
            return intrinsicMeasurable.minIntrinsicHeight(width);
        } else {
            return intrinsicMeasurable.maxIntrinsicHeight(width);
        }
    }

    @Override
    public final int minIntrinsicHeight(@NotNull IntrinsicMeasureScope receiver, @NotNull IntrinsicMeasurable intrinsicMeasurable, int width) {
        if (this.o == IntrinsicSize.Min) {
            return intrinsicMeasurable.minIntrinsicHeight(width);
        } else {
            return intrinsicMeasurable.maxIntrinsicHeight(width);
        }
    }
}
