/*
 * Proposes no stream: getNextStreamIndex always returns NO_ESTIMATE as the index, paired with
 * NO_REASON.
 */
package com.yahoo.video.abr;

import android.util.Pair;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Resolution Rule
 */
public class ResolutionRule extends AbrRule {

    @Override
    public Pair<Integer, String> getNextStreamIndex(AbrInput input, BandwidthMeter bandwidthMeter) {
        int idealIndex;
        String reason;

        idealIndex = NO_ESTIMATE;
        reason = NO_REASON;
        return new Pair<>(idealIndex, reason);
    }
}
