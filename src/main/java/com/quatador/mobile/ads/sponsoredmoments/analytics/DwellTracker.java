/*
 * Keeps one integer counter per equal segment of a 0–100 percentage range, adding values to the
 * segment a percentage falls in and resetting all counters to zero on demand.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics;

import java.util.ArrayList;

public class DwellTracker {
    public static final int TOTAL_PERCENTAGE = 100;
    public static final String TAG = "DwellTracker";
    public static final String DW_QUADRANT = "pl%d";
    public static final String DW_PLAYABLE_MOMENTS = "pl1";

    public final ArrayList<Integer> dwellTimes;
    public final int segmentCount;
    public final int segmentWidth;

    public DwellTracker(int segmentCount) {
        this.segmentCount = segmentCount;
        // Integer division: 4 segments give a width of 25, and a count of zero throws
        // ArithmeticException.
        this.segmentWidth = TOTAL_PERCENTAGE / segmentCount;

        dwellTimes = new ArrayList<>(segmentCount);
        for (int i = 0; i < this.segmentCount; i++) {
            dwellTimes.add(0);
        }
    }

    public void clearDwellTimes() {
        for (int i = 0; i < dwellTimes.size(); i++) {
            dwellTimes.set(i, 0);
        }
    }

    public void updatePlayableMetrics(long mCurrentPos, final String pctVisible) {


    }

    public void updateList(int index, int value) {
        for (int i = 0; i < dwellTimes.size(); i++) {
            // Segments exclude their lower bound: with width 25, index 25 adds to counter 0, index
            // 26 to counter 1, and index 0 to none.
            if (index > i * segmentWidth && index <= (i + 1) * segmentWidth) {
                dwellTimes.set(i, dwellTimes.get(i) + value);
            }
        }
    }
}
