/*
 * Records a snapshot of display and surface pixel sizes, with an optional view, when the playback
 * surface changes, and lets collectors classify the orientation of each pair. All values are fixed
 * at construction. Dispatch goes to the SurfaceChangedEvent overload of AnalyticsCollector, and
 * type() reports "surface_changed".
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Indicates underlying surface has changed
 */
public class SurfaceChangedEvent extends TelemetryEvent {

    @SuppressWarnings({"unused"})
    private static final String TAG = "SurfaceChangedEvent";
    @Nullable
    private final View view;
    private final int displayMetricsHeightPixels;
    private final int displayMetricsWidthPixels;
    private final int surfaceHeightPixels;
    private final int surfaceWidthPixels;

    /**
     * Arguments come width before height for both the display pair and the surface pair, while the
     * fields are declared height first. Swapping the arguments would invert every orientation
     * check.
     */
    public SurfaceChangedEvent(@Nullable View view,
                               int displayMetricsWidthPixels,
                               int displayMetricsHeightPixels,
                               int surfaceWidthPixels,
                               int surfaceHeightPixels
    ) {
        this.view = view;
        this.displayMetricsWidthPixels = displayMetricsWidthPixels;
        this.displayMetricsHeightPixels = displayMetricsHeightPixels;
        this.surfaceWidthPixels = surfaceWidthPixels;
        this.surfaceHeightPixels = surfaceHeightPixels;
        toString();
    }

    public int getDisplayMetricsHeightPixels() {
        return displayMetricsHeightPixels;
    }

    public int getDisplayMetricsWidthPixels() {
        return displayMetricsWidthPixels;
    }

    public int getSurfaceHeightPixels() {
        return surfaceHeightPixels;
    }

    public int getSurfaceWidthPixels() {
        return surfaceWidthPixels;
    }

    @Nullable
    public View getView() {
        return view;
    }

    /**
     * For each pair, exactly one of the landscape, portrait and square checks is true. For
     * example, a 1080 by 1920 display gives portrait, and a 1920 by 1080 surface on that same
     * display gives landscape, since the two pairs are judged independently.
     */
    public boolean isDisplayLandscape() {
        return displayMetricsWidthPixels > displayMetricsHeightPixels;
    }

    public boolean isDisplayPortrait() {
        return displayMetricsHeightPixels > displayMetricsWidthPixels;
    }

    public boolean isDisplaySquare() {
        return displayMetricsHeightPixels == displayMetricsWidthPixels;
    }

    public boolean isSurfaceLandscape() {
        return surfaceWidthPixels > surfaceHeightPixels;
    }

    public boolean isSurfacePortrait() {
        return surfaceHeightPixels > surfaceWidthPixels;
    }

    public boolean isSurfaceSquare() {
        return surfaceHeightPixels == surfaceWidthPixels;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    /**
     * Includes the view's own toString, or "null" when no view was given.
     */
    @Override
    public String toString() {
        return "SurfaceChangedEvent{" +
                "view=" + view +
                ", displayMetricsWidthPixels=" + displayMetricsWidthPixels +
                ", displayMetricsHeightPixels=" + displayMetricsHeightPixels +
                ", surfaceWidthPixels=" + surfaceWidthPixels +
                ", surfaceHeightPixels=" + surfaceHeightPixels +
                '}';

    }

    @Override
    public String type() {
        return TelemetryEventType.SURFACE_CHANGED.toString();
    }
}
