/*
 * Clock seam: currentTimeMillis gives wall-clock time, ElapsedTimeProvider swaps in time since
 * boot, and getAgeMillis subtracts from whichever clock the instance uses, so its argument must
 * come from that same clock.
 */
package com.yahoo.mobile.android.broadway.util;

import android.os.SystemClock;

public class TimeProvider {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getAgeMillis(long time) {
        return currentTimeMillis() - time;
    }

    public static class ElapsedTimeProvider extends TimeProvider {
        @Override
        public long currentTimeMillis() {
            return SystemClock.elapsedRealtime();
        }
    }
}
