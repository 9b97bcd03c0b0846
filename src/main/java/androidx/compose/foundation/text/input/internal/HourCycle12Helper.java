/*
 * Returns the enum position of the 12-hour cycle, not an hour count, for comparison with other
 * HourCycle ordinals.
 */
package androidx.compose.foundation.text.input.internal;

import android.icu.text.DateFormat;

public final class HourCycle12Helper {
    public static int a() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }
}
