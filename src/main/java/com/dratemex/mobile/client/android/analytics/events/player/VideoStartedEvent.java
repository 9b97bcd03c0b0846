/*
 * Carries the data recorded when a video starts playing: its duration, start time and three
 * bitrate figures, alongside the media item and break item handed to the parent constructor. Every
 * value is fixed at construction and only read back through getters. A collector receives the
 * event through processTelemetryEvent, and type() supplies the string form of VIDEO_STARTED as the
 * event's type name.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

public class VideoStartedEvent extends TelemetryEventWithMediaItem {
    private long durationMs;
    private long startedTimeMs;
    private long indicatedBitrateBps;
    private long estimatedBitrateBps;
    private long maxAllowedBitrateBps;
    /**
     * May be null, since the constructor parameter is marked nullable, so getVideoReqType can
     * return null.
     */
    private String videoReqType;

    public VideoStartedEvent(MediaItem mediaItem,
                             BreakItem breakItem,
                             long durationMs,
                             long startedTimeMs,
                             long indicatedBitrateBps,
                             long estimatedBitrateBps,
                             long maxAllowedBitrateBps,
                             @Nullable String videoReqType) {
        super(mediaItem, breakItem);
        this.durationMs = durationMs;
        this.startedTimeMs = startedTimeMs;
        this.indicatedBitrateBps = indicatedBitrateBps;
        this.estimatedBitrateBps = estimatedBitrateBps;
        this.maxAllowedBitrateBps = maxAllowedBitrateBps;
        this.videoReqType = videoReqType;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getEstimatedBitrateBps() {
        return estimatedBitrateBps;
    }

    public long getIndicatedBitrateBps() {
        return indicatedBitrateBps;
    }

    public long getMaxAllowedBitrateBps() {
        return maxAllowedBitrateBps;
    }

    public long getStartedTimeMs() {
        return startedTimeMs;
    }

    public String getVideoReqType() { return videoReqType; }

    /**
     * Passing this with its concrete static type makes the compiler pick the collector overload
     * that best matches VideoStartedEvent.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_STARTED.toString();
    }
}
