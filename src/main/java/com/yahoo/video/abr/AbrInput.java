/*
 * Immutable snapshot of what the rules need for one decision. It holds the format list and current
 * index, the buffered duration, the video and viewport size limits, the pixel ratio, and duration
 * thresholds in microseconds. Every field is public and final, and each getter returns its field
 * unchanged. The format array is stored by reference, not copied.
 */
package com.yahoo.video.abr;

import com.google.android.exoplayer2.Format;

public class AbrInput {
    public final Format[] formats;

    public final int currentIndex;
    public final int viewportWidth;
    public final int viewportHeight;
    public final float pixelRatio;

    public final int maxVideoWidth;
    public final int maxVideoHeight;
    /**
     * BandwidthRule compares this with maxDurationForQualityDecreaseUs; when the buffer is longer,
     * it keeps the current index instead of suggesting a larger one.
     */
    public final long bufferedDurationUs;
    public final long minDurationForQualityIncreaseUs;
    public final long minDurationForQualityIncreaseAfterRebufferUs;
    public final long maxDurationForQualityDecreaseUs;
    public final long minDurationToRetainAfterDiscardUs;

    /**
     * Argument order: the maximum video size comes before the viewport size, and each pair is
     * width then height.
     */
    public AbrInput(final Format[] formats, int currentIndex, long bufferedDurationUs, int maxWidth,
        int maxHeight, final int viewportWidth, final int viewportHeight, final float pixelRatio,
        long minDurationForQualityIncreaseUs, long minDurationForQualityIncreaseAfterRebufferUs,
        long maxDurationForQualityDecreaseUs, long minDurationToRetainAfterDiscardUs) {
        this.formats = formats;

        this.currentIndex = currentIndex;
        this.bufferedDurationUs = bufferedDurationUs;
        this.maxVideoHeight = maxHeight;
        this.maxVideoWidth = maxWidth;
        this.viewportHeight = viewportHeight;
        this.viewportWidth = viewportWidth;
        this.pixelRatio = pixelRatio;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseUs;
        this.minDurationForQualityIncreaseAfterRebufferUs = minDurationForQualityIncreaseAfterRebufferUs;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseUs;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardUs;
    }

    public long getBufferedDurationUs() {
        return bufferedDurationUs;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Format[] getFormats() {
        return formats;
    }

    public long getMaxDurationForQualityDecreaseUs() {
        return maxDurationForQualityDecreaseUs;
    }

    public int getMaxVideoHeight() {
        return maxVideoHeight;
    }

    public int getMaxVideoWidth() {
        return maxVideoWidth;
    }

    public long getMinDurationForQualityIncreaseAfterRebufferUs() {
        return minDurationForQualityIncreaseAfterRebufferUs;
    }

    public long getMinDurationForQualityIncreaseUs() {
        return minDurationForQualityIncreaseUs;
    }

    public long getMinDurationToRetainAfterDiscardUs() {
        return minDurationToRetainAfterDiscardUs;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public boolean isValidAbrInput() {
        // A decision needs a known current index and at least two formats to choose from. A single
        // format or an index of -1 makes the controller return NO_ESTIMATE without running any
        // rule.
        return (this.getCurrentIndex() != -1
                && this.getFormats() != null && this.getFormats().length > 1);
    }
}
