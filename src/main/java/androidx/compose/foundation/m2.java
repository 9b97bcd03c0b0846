/*
 * A shared rectangle Shape whose outline keeps the given height but reaches past the width on both
 * sides by the maximum supported elevation, in whole pixels.
 */
package androidx.compose.foundation;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import org.jetbrains.annotations.NotNull;

public final class m2 implements Shape {

    @NotNull
    public static final m2 a = new m2();

    @Override // androidx.compose.ui.graphics.Shape
    @NotNull
    public final Outline createOutline_Pq9zytI(long size, @NotNull LayoutDirection layoutDirection, @NotNull Density density) {
        // The rectangle is widened on both sides by the maximum supported elevation.
        float px = density.roundToPx_0680j_4(ClipScrollableContainerKt.getMaxSupportedElevation());
        // Width sits in the high 32 bits of the packed size and height in the low 32. With 8 px
        // and a 100 by 50 size, the rectangle spans -8 to 108 across and 0 to 50 down.
        return new Outline.Rectangle(new Rect(-px, 0.0f, Float.intBitsToFloat((int) (size >> 32)) + px, Float.intBitsToFloat((int) (size & 0xffffffffL))));
    }
}
