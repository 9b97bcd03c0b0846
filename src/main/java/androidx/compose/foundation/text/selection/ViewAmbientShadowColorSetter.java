/*
 * Sets the given color int as a View's outline ambient shadow color.
 */
package androidx.compose.foundation.text.selection;

import android.view.View;

public final class ViewAmbientShadowColorSetter {
    public static void d() {
    }

    public static void e(int color, View view) {
        view.setOutlineAmbientShadowColor(color);
    }
}
