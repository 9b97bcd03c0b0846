package com.yahoo.video.abr;

import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * The Bandwidth rule
 */
public class BandwidthRule extends AbrRule {

    @Override
    public Pair<Integer, String> getNextStreamIndex(final AbrInput input,
        final BandwidthMeter bandwidthMeter) {

        String reason = NO_REASON;
        int suggestedIndex;

        // With the estimator this value is -1 until a first sample exists, and every bitrate fails
        // the comparison.
        float bandwidthEstimate = bandwidthMeter.getBitrateEstimate();

        final Format[] formats = input.getFormats();
        final int currentIndex = input.getCurrentIndex();

        // start at the last format and move up while the bandwidth allows it
        suggestedIndex = formats.length - 1;
        // Walks from the last format toward index 0 and stops at the first format the bandwidth
        // cannot support. This assumes bitrates rise toward the end of the array.
        for (int i = formats.length - 1; i >= 0; i--) {
            // The default estimate uses a lenient factor, so a format is accepted with only 70% of
            // its bitrate as bandwidth.
            float factor = (bandwidthMeter.getBitrateEstimate() == DEFAULT_INITIAL_BITRATE_ESTIMATE)
                    ? BANDWIDTH_FACTOR_DEFAULT : getBandwidthFactor(formats[i].bitrate);

            if (bandwidthEstimate < factor * formats[i].bitrate) {
                break;
            }
            suggestedIndex = indexOf(formats, formats[i]);
            reason = "Bitrate comparison";
        }

        // Hold the current stream instead of switching down while the buffer is large enough
        if (suggestedIndex > currentIndex
                && input.getBufferedDurationUs() > input.getMaxDurationForQualityDecreaseUs()) {
            suggestedIndex = currentIndex;
            reason = "Hold: buf dur > MAX_BUFFER_TO_SWITCH_DOWN_US";
            // Hang on to current rungs
        }

        return new Pair<>(suggestedIndex, reason);
    }
}
