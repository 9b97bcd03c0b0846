package androidx.compose.foundation;

import androidx.compose.ui.unit.Density;

import kotlin.math.MathKt;

// Kind 0 is a fixed spacing in Dp; any other kind is a fraction of the container width.
public final class s implements MarqueeSpacing {
    public final int a;
    public final float b;

    public s(float size, int kind) {
        this.a = kind;
        this.b = size;
    }

    @Override // androidx.compose.foundation.MarqueeSpacing
    public final int calculateSpacing(Density density, int contentWidth, int containerWidth) {
        // contentWidth is never read. As an example of the second kind, a size of 0.25 with a 400
        // px container gives 100 px.
        float f = this.b;
        switch (this.a) {
            case 0:
                return density.roundToPx_0680j_4(f);
            default:
                MarqueeSpacing.Companion companion = MarqueeSpacing.Companion.a;
                return MathKt.roundToInt(f * containerWidth);
        }
    }
}
