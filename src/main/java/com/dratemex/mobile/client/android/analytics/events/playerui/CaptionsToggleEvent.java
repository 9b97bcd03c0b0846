/*
 * Records a captions toggle together with the playback position in seconds. Both values are fixed
 * at construction; processTelemetryEvent forwards the event to a collector, type() returns
 * "ui_cctog", and toString prints both.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class CaptionsToggleEvent extends TelemetryEvent {
    /**
     * Stored exactly as the caller passes it and returned unchanged by isToggleOff; the class
     * neither derives nor inverts it, so its meaning rests with the caller.
     */
    private boolean isToggleOff;
    private long currentPositionSecs;

    public CaptionsToggleEvent(boolean isToggleOff, long currentPositionSecs) {
        this.isToggleOff = isToggleOff;
        this.currentPositionSecs = currentPositionSecs;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public boolean isToggleOff() {
        return isToggleOff;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.CAPTIONS_TOGGLE.toString();
    }

    @Override
    public String toString() {
        return "CaptionsToggleEvent{"
                + "isToggleOff=" + isToggleOff
                + ", currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
