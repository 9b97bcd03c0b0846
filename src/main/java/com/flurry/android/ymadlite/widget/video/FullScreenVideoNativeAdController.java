package com.flurry.android.ymadlite.widget.video;

import android.content.Context;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.YahooNativeAdUnit;

/**
 * Full screen controller for a video native ad. Video ads are no longer supported,
 * so playback and configuration are no-ops.
 */
public final class FullScreenVideoNativeAdController {
    public final YahooNativeAdUnit nativeAdUnit;

    /**
     * Rejects any unit whose media type is not 1 before storing it, so nativeAdUnit always holds a
     * video unit; a null unit fails with a NullPointerException instead.
     */
    public FullScreenVideoNativeAdController(final YahooNativeAdUnit nativeAdUnit)
            throws IllegalArgumentException {
        // media type 1 is a video ad
        if(nativeAdUnit.getMediaType() != 1) {
            Flog.w("FullScreenVideoNativeAdController", "The native ad unit object should be a video ad");
            throw new IllegalArgumentException("The native ad unit object should be a video ad");
        }

        // Only the ad unit is kept; every setter below ignores its arguments and returns this so
        // calls can still be chained.
        this.nativeAdUnit = nativeAdUnit;
    }

    /**
     * No-op.
     * @return FullScreenVideoNativeAdController
     */
    public FullScreenVideoNativeAdController setAudioEnabled(boolean isEnabled) {
        return this;
    }

    /**
     * No-op.
     * @return FullScreenVideoNativeAdController
     */
    public FullScreenVideoNativeAdController setSplitViewEnabled(boolean isEnabled) {
        return this;
    }

    /**
     * No-op.
     * @return FullScreenVideoNativeAdController
     */
    public FullScreenVideoNativeAdController setAutoPlayEnabled(boolean isEnabled) {
        return this;
    }

    /**
     * No-op.
     * @param callActionText The call action text
     * @param errorText The error text
     * @return FullScreenVideoNativeAdController
     */
    public FullScreenVideoNativeAdController setDefaultOverlayProvider(String callActionText, String errorText, String sponsoredByText) {
        return this;
    }

    /**
     * Does nothing with the context beyond logging a warning, so callers get no playback and no
     * exception.
     */
    public void play(Context context) {
        Flog.w("FullScreenVideoNativeAdController", "no-op: video sdk is deprecating YVideoPlayer, video ads no longer supported");
    }
}
