/*
 * Carries the new screen mode as an immutable value, set once in the constructor and read through
 * getScreenModeE. The collector receives it through its overload for this class.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.analytics.util.ScreenModeE;

/**
 * The player's screen mode (windowed, full screen, lightbox, picture in picture) changed.
 */
public class ScreenModeUpdateEvent extends TelemetryEvent {
    /**
     * Final, so the reported mode cannot change after construction.
     */
    private final ScreenModeE screenModeE;

    public ScreenModeUpdateEvent(ScreenModeE screenModeE) {
        this.screenModeE = screenModeE;
    }

    public ScreenModeE getScreenModeE() {
        return screenModeE;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return TelemetryEventType.SCREEN_MODE_EVENT.toString();
    }
}
