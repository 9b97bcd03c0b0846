/*
 * Defines a lazy layout cache window whose ahead and behind extents are fixed Dp distances. Each
 * call converts them to pixels with the given density, so the result does not depend on the
 * viewport size.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class d implements LazyLayoutCacheWindow {
    /**
     * a is the ahead distance and b the behind distance, both Dp values held as raw floats.
     */
    public final float a;
    public final float b;

    public d(float a, float b) {
        this.a = a;
        this.b = b;
    }

    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
    public final int calculateAheadWindow(@NotNull Density density, int viewportSize) {
        // Rounds to whole pixels; at density 2.5, 100 dp gives 250 px.
        return density.roundToPx_0680j_4(this.a);
    }

    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
    public final int calculateBehindWindow(@NotNull Density density, int viewportSize) {
        return density.roundToPx_0680j_4(this.b);
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (!(other instanceof d)) {
            return false;
        }
        d window = (d) other;
        // Compares each field with Dp equality, and a window of the fraction-based type never
        // equals this one.
        return Dp.equals_impl0(window.a, this.a) && Dp.equals_impl0(window.b, this.b);
    }

    @Override
    public final int hashCode() {
        // Hashes a times 31 plus b, so windows equal under equals hash alike.
        return Dp.hashCode_impl(this.b) + (Dp.hashCode_impl(this.a) * 31);
    }
}
