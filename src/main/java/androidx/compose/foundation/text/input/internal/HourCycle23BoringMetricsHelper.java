/*
 * Gives the enum position of the 23-hour cycle and tests whether text fits a single-line boring
 * layout.
 */
package androidx.compose.foundation.text.input.internal;

import android.icu.text.DateFormat;
import android.text.BoringLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

public final class HourCycle23BoringMetricsHelper {
    public static int a() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static BoringLayout.Metrics c(CharSequence text, TextPaint paint, TextDirectionHeuristic textDir) {
        // Returns null when the text is not boring; the true flag turns on fallback line spacing,
        // and the null argument lets the method allocate new Metrics.
        return BoringLayout.isBoring(text, paint, textDir, true, null);
    }
}
