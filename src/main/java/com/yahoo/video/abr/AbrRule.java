package com.yahoo.video.abr;

import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Base class for all ABR algorithm classes
 */
public abstract class AbrRule {

    /**
     * default bandwidth estimate
     */
    protected static long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1000000;

    /**
     * bandwidth factor to allow switching when bandwidth is less than bitrate
     */
    protected static float BANDWIDTH_FACTOR_DEFAULT = 0.7f;

    public static int NO_ESTIMATE = -1;
    public static String NO_REASON = "NO_REASON";

    /**
     * Gives the next stream index based on the rule. The ABR framework compares the index with other rules to get the
     * best index and switching to that stream shall be determined by the player logic
     * @return the next stream index along with the reason for switching/not switching (debugging)
     */
    public abstract Pair<Integer, String> getNextStreamIndex(
        AbrInput input, BandwidthMeter bandwidthMeter);

    // Matches by reference, not by equals
    public final int indexOf(Format[] formats, Format trackFormat) {
        // Returns -1 when the format is not in the array.
        for (int i = 0; i < formats.length; i++) {
            if (formats[i] == trackFormat) {
                return i;
            }
        }
        return -1;
    }

    // Required ratio of bandwidth to bitrate, lower for bitrates of 2.5 Mbps and above
    public float getBandwidthFactor(float bitRate) {
        // Above 2.5 Mbps a smaller margin is required. For example, a 3 Mbps stream needs 3.9 Mbps
        // of bandwidth, and a 1 Mbps stream needs 1.6 Mbps.
        if (bitRate >= 2.5E06F) {
            return 1.3f;
        }
        return 1.6f;
    }

}
