/*
 * Records a toggle of the player chrome, keeping the hidden flag and the playback position in
 * seconds. Both values are set once; processTelemetryEvent forwards the event to a collector,
 * type() returns "ui_tc", and toString prints both fields.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class ChromeToggleEvent extends TelemetryEvent {
    private boolean isChromeHidden;
    private long currentPositionSecs;

    public ChromeToggleEvent(boolean isChromeHidden, long currentPositionSecs) {
        this.isChromeHidden = isChromeHidden;
        this.currentPositionSecs = currentPositionSecs;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public boolean isChromeHidden() {
        return isChromeHidden;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.CHROME_TOGGLE.toString();
    }

    /**
     * Prints the boolean as true or false without quotes, unlike the quoted string fields of the
     * other events.
     */
    @Override
    public String toString() {
        return "ChromeToggleEvent{"
                + "isChromeHidden=" + isChromeHidden
                + ", currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
