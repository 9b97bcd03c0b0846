/*
 * Records a seek on the playback timeline: the load time, the begin and end positions and the
 * watched duration, all in milliseconds, plus a scrub type. The numeric values and the type are
 * fixed by the constructor, while the seek request type starts as "click" and can be replaced
 * afterwards with setSeekRequestType. processTelemetryEvent forwards the event to a collector and
 * type() returns "ui_seek".
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class PlaybackScrubEvent extends TelemetryEvent {
    /**
     * Stays "click" unless setSeekRequestType is called; it is the only field that can change
     * after construction.
     */
    private String seekRequestType = "click";
    private long loadTimeMs;
    private long scrubBeginMs;
    private long scrubEndMs;
    private long durationWatchedMs;
    private final ScrubEventType scrubEventType;

    public PlaybackScrubEvent(long loadTimeMs,
                              long scrubBeginMs,
                              long scrubEndMs,
                              long durationWatchedMs,
                              ScrubEventType scrubEventType) {
        this.loadTimeMs = loadTimeMs;
        this.scrubBeginMs = scrubBeginMs;
        this.scrubEndMs = scrubEndMs;
        this.durationWatchedMs = durationWatchedMs;
        this.scrubEventType = scrubEventType;
    }

    public long getDurationWatchedMs() {
        return durationWatchedMs;
    }

    public long getLoadTimeMs() {
        return loadTimeMs;
    }

    public long getScrubBeginMs() {
        return scrubBeginMs;
    }

    public long getScrubEndMs() {
        return scrubEndMs;
    }

    public ScrubEventType getScrubEventType() {
        return scrubEventType;
    }

    public String getSeekRequestType() {
        return seekRequestType;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.PLAYBACK_SCRUB.toString();
    }

    public void setSeekRequestType(String seekRequestType) {
        this.seekRequestType = seekRequestType;
    }

    /**
     * Omits the scrub type and the seek request type, so two events that differ only in those
     * print the same.
     */
    @Override
    public String toString() {
        return "PlaybackScrubEvent{"
                + "loadTimeMs=" + loadTimeMs
                + ", scrubBeginMs=" + scrubBeginMs
                + ", scrubEndMs=" + scrubEndMs
                + ", durationWatchedMs=" + durationWatchedMs
                + '}';
    }
}
