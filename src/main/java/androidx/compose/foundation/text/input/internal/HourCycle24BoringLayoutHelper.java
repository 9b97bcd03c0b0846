/*
 * Wraps three platform calls that share no state: the 24-hour cycle enum position, a BoringLayout
 * constructor and a new EditorBoundsInfo builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.icu.text.DateFormat;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;

public final class HourCycle24BoringLayoutHelper {
    public static int a() {
        // Returns the enum position, not an hour value.
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    public static BoringLayout b(CharSequence source, TextPaint paint, int width, BoringLayout.Metrics metrics, Layout.Alignment alignment, boolean includePad, boolean useFallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        // Reorders arguments for the platform constructor, fixing line spacing multiplier at 1.0
        // and extra spacing at 0.
        return new BoringLayout(source, paint, width, alignment, 1.0f, 0.0f, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }

    public static EditorBoundsInfo.Builder c() {
        return new EditorBoundsInfo.Builder();
    }
}
