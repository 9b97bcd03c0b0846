/*
 * Records a play or pause tap, turning the caller's playing flag into an action string and keeping
 * the playback position and the watched duration, both in seconds. The values are fixed at
 * construction; processTelemetryEvent forwards the event to a collector, type() returns "ui_pp",
 * and toString prints all three.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class PlayPauseTapEvent extends TelemetryEvent {

    /**
     * Public so that readers of getAction can compare against these two values, which are the only
     * ones action can hold.
     */
    public static final String PLAY = "play";
    public static final String PAUSE = "pause";

    private String action;
    private long currentPositionSecs;
    private long durationWatechedSecs;

    public PlayPauseTapEvent(boolean isPlaying, long currentPositionSecs, long durationWatchedSecs) {
        // For example, isPlaying true gives "play" and false gives "pause".
        action = isPlaying ? PLAY : PAUSE;
        this.currentPositionSecs = currentPositionSecs;
        this.durationWatechedSecs = durationWatchedSecs;
    }

    public String getAction() {
        return action;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public long getDurationWatechedSecs() {
        return durationWatechedSecs;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.VIDEO_PLAY_PAUSE_TAP.toString();
    }

    @Override
    public String toString() {
        return "PlayPauseTapEvent{"
                + "action='" + action + '\''
                + ", currentPositionSecs=" + currentPositionSecs
                + ", durationWatechedSecs=" + durationWatechedSecs
                + '}';
    }
}
