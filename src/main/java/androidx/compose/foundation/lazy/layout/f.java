/*
 * Defines a lazy layout cache window sized as fractions of the viewport, so the ahead and behind
 * extents scale with the viewport size and ignore density.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.ui.unit.Density;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class f implements LazyLayoutCacheWindow {
    /**
     * a is the ahead fraction and b the behind fraction of the viewport size.
     */
    public final float a;
    public final float b;

    public f(float a, float b) {
        this.a = a;
        this.b = b;
    }

    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
    public final int calculateAheadWindow(@NotNull Density density, int viewportSize) {
        // Rounds to the nearest pixel; a 1080 px viewport with fraction 0.5 gives 540.
        return MathKt.roundToInt((float) viewportSize * this.a);
    }

    @Override // androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
    public final int calculateBehindWindow(@NotNull Density density, int viewportSize) {
        return MathKt.roundToInt((float) viewportSize * this.b);
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (!(other instanceof f)) {
            return false;
        }
        f window = (f) other;
        // Equal only to another instance of this type whose two fractions compare equal with ==.
        return window.a == this.a && window.b == this.b;
    }

    @Override
    public final int hashCode() {
        // Hashes a times 31 plus b, the same scheme as the Dp window.
        return Float.hashCode(this.b) + (Float.hashCode(this.a) * 31);
    }
}
