package androidx.compose.foundation.text.selection;

import android.view.View;

public final class w {
    public static void d() {
    }

    /**
     * The int is used as a color for the view's ambient shadow.
     */
    public static void e(int i, View view) {
        view.setOutlineAmbientShadowColor(i);
    }
}
