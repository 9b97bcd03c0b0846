/*
 * Records a volume change as integer volumes before and after, together with the playback position
 * in seconds. The values are fixed at construction; processTelemetryEvent forwards the event to a
 * collector, type() returns "ui_cv", and toString prints all three.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class VolumeChangeEvent extends TelemetryEvent {
    private int volumeBegin;
    private int volumeEnd;
    private long currentPositionSecs;

    /**
     * Begin and end are stored as given, with no range check or ordering, so a drop in volume
     * gives an end below the begin.
     */
    public VolumeChangeEvent(int volumeBegin, int volumeEnd, long currentPositionSecs) {
        this.volumeBegin = volumeBegin;
        this.volumeEnd = volumeEnd;
        this.currentPositionSecs = currentPositionSecs;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public int getVolumeBegin() {
        return volumeBegin;
    }

    public int getVolumeEnd() {
        return volumeEnd;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.VOLUME_CHANGE.toString();
    }

    @Override
    public String toString() {
        return "VolumeChangeEvent{"
                + "volumeBegin=" + volumeBegin
                + ", volumeEnd=" + volumeEnd
                + ", currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
