/*
 * Adds one visible line's rectangle to a CursorAnchorInfo builder for the input method.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.CursorAnchorInfo;

public final class VisibleLineBoundsHelper {
    public static void c() {}

    public static void e(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        // Each call appends another rectangle, so lines build up in call order.
        builder.addVisibleLineBounds(left, top, right, bottom);
    }
    public static void f() {}
}
