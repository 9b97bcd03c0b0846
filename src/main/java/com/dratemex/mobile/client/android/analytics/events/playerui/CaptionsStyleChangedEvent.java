/*
 * Records a change of captions style, holding the style name and the playback position in seconds.
 * The constructor takes the name first and the position second, while the fields are declared the
 * other way round, so callers must follow the parameter order. processTelemetryEvent forwards the
 * event to a collector, and type() returns "ui_ccstl".
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class CaptionsStyleChangedEvent extends TelemetryEvent {
    private long currentPositionSecs;
    private String userStyleName;

    public CaptionsStyleChangedEvent(String userStyleName, long currentPositionSecs) {
        this.currentPositionSecs = currentPositionSecs;
        this.userStyleName = userStyleName;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public String getUserStyleName() {
        return userStyleName;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.CAPTIONS_STYLE_CHANGE.toString();
    }

    @Override
    public String toString() {
        return "CaptionsStyleChangedEvent{"
                + "userStyleName='" + userStyleName + '\''
                + ", currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
