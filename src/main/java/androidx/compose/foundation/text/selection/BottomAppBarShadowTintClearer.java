/*
 * Clears a BottomAppBar's outline ambient shadow by setting its ambient shadow color to
 * Color.TRANSPARENT.
 */
package androidx.compose.foundation.text.selection;

import android.graphics.Color;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarShadowTintClearer {
    public static void f(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }
}
