/*
 * Records a tap on the volume control with the muted flag and the playback position in seconds.
 * Both are set once; processTelemetryEvent forwards the event to a collector, type() returns
 * "ui_tv", and toString prints both.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class VolumeTapEvent extends TelemetryEvent {
    private long currentPositionSecs;
    private boolean isMuted;

    /**
     * Takes the muted flag first even though the position field is assigned first, so callers must
     * follow the parameter order.
     */
    public VolumeTapEvent(boolean isMuted, long currentPositionSecs) {
        this.currentPositionSecs = currentPositionSecs;
        this.isMuted = isMuted;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public boolean isMuted() {
        return isMuted;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.VOLUME_TAP.toString();
    }

    @Override
    public String toString() {
        return "VolumeTapEvent{"
                + "isMuted=" + isMuted
                + ", currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
