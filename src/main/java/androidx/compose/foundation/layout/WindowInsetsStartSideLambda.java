/*
 * Casts the untyped insets, direction and density arguments and returns the start-side inset as a
 * boxed int. It uses the same getLeft and getRight calls as the end-side function, with the
 * direction test flipped.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function3;

/**
 * Start-side inset: left in left-to-right layouts, right otherwise.
 */
public final class WindowInsetsStartSideLambda implements Function3 {
    @Override
    public final Object invoke(Object insets, Object direction, Object density) {
        WindowInsets windowInsets = (WindowInsets) insets;
        LayoutDirection layoutDirection = (LayoutDirection) direction;
        Density screenDensity = (Density) density;

        // Only Ltr picks left, and Rtl gives right.
        return layoutDirection == LayoutDirection.Ltr
                ? windowInsets.getLeft(screenDensity, layoutDirection)
                : windowInsets.getRight(screenDensity, layoutDirection);
    }
}
