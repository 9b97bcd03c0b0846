/*
 * Casts its three untyped arguments to WindowInsets, LayoutDirection and Density. It returns the
 * end-side inset from getLeft or getRight, boxed as an Integer.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function3;

/**
 * End-side inset: left when right-to-left, right otherwise, the mirror of the start-side function.
 */
public final class WindowInsetsEndSideLambda implements Function3 {
    @Override
    public final Object invoke(Object insets, Object direction, Object density) {
        WindowInsets windowInsets = (WindowInsets) insets;
        LayoutDirection layoutDirection = (LayoutDirection) direction;

        // Only Rtl picks left, so any other direction, Ltr included, reads right.
        return layoutDirection == LayoutDirection.Rtl
                ? windowInsets.getLeft((Density) density, layoutDirection)
                : windowInsets.getRight((Density) density, layoutDirection);
    }
}
