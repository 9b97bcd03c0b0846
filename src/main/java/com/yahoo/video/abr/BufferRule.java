/*
 * Chooses a format index from the buffered duration and returns it with a reason string. Index 0
 * is top quality and higher indices are lower bitrates. An empty buffer after startup drops to the
 * lowest index the instantaneous bandwidth can fetch fast enough. After a rebuffer the current
 * index is held until the buffer passes the stricter post-rebuffer threshold.
 */
package com.yahoo.video.abr;

import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Buffer Rule
 */
public class BufferRule extends AbrRule {

    /**
     * Stays true until a non-empty buffer is seen, so the empty buffer at startup is not treated
     * as a rebuffer.
     */
    public boolean startingUp = true;

    public boolean wasRebuffering;

    @Override
    public Pair<Integer, String> getNextStreamIndex(AbrInput input, BandwidthMeter bandwidthMeter) {
        Format[] formats = input.getFormats();
        int idealIndex = formats.length - 1;
        String reason;
        if (!startingUp && input.getBufferedDurationUs() == 0) {
            /* buffer has become empty, switch down as much as possible*/
            wasRebuffering = true;
            float bandwidthEstimate = bandwidthMeter instanceof BandwidthEstimator ?
                    ((BandwidthEstimator) bandwidthMeter).getInstantaneousBandwidth() :
                    bandwidthMeter.getBitrateEstimate();
            // Walks from the lowest quality upward and stops at the first format where twice its
            // scaled bitrate over the estimate exceeds 0.5 s. If the factor is 1 and the estimate
            // is 4 Mbps, formats up to 1 Mbps qualify.
            for (int index = formats.length - 1; index >= 0; index--) {
                float bufferedDownloadTimeS = 1;  //Seconds
                float bufferedDownloadDurationS =
                        bufferedDownloadTimeS * getBandwidthFactor(formats[index].bitrate) *
                                formats[index].bitrate;
                float safetyDownloadTime = 0.5f; // Seconds
                if (bufferedDownloadDurationS * 2 / bandwidthEstimate > safetyDownloadTime) {
                    break;
                }
                idealIndex = indexOf(formats, formats[index]);
            }
            reason = "Hit buff dur 0";
        } else if (wasRebuffering &&
                 input.getBufferedDurationUs() < input.getMinDurationForQualityIncreaseAfterRebufferUs()) {
            idealIndex = input.getCurrentIndex();
            reason = "Hold: dur < MIN_BUFFER_TO_SWITCH_UP_US_AFTER_REBUFF";
        } else if (input.getBufferedDurationUs() < input.getMinDurationForQualityIncreaseUs()) {
            idealIndex = input.getCurrentIndex();
            reason = "Hold: dur < MIN_BUFFER_TO_SWITCH_UP_US";
        } else {
            // The rebuffer flag is cleared only once the buffer clears the threshold in the branch
            // above.
            wasRebuffering = false;
            idealIndex = indexOf(formats, formats[0]); // top quality
            reason = "Good buffer state - Go to max";
        }
        if (input.getBufferedDurationUs() > 0) {
            startingUp = false;
        }
        return new Pair<>(idealIndex, reason);
    }
}
