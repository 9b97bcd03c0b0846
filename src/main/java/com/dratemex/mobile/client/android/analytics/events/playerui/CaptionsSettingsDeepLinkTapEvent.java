/*
 * Records a tap on the captions settings deep link, holding only the playback position in seconds
 * at the time of the tap. The position is set once; processTelemetryEvent passes the event to a
 * collector and type() returns the code "ui_ccstg".
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class CaptionsSettingsDeepLinkTapEvent extends TelemetryEvent {
    /**
     * Whole seconds, unlike the millisecond fields of the scrub and skip events.
     */
    private long currentPositionSecs;

    public CaptionsSettingsDeepLinkTapEvent(long currentPositionSecs) {
        this.currentPositionSecs = currentPositionSecs;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.CAPTIONS_SETTINGS_DEEP_LINK_TAP.toString();
    }

    @Override
    public String toString() {
        return "CaptionsSettingsDeepLinkTapEvent{"
                + "currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
