/*
 * Records a skip request, holding only the amount in milliseconds that the user asked to skip. The
 * value is final and set once; processTelemetryEvent forwards the event to a collector, type()
 * returns "ui_skip", and toString prints the amount.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class PlaybackSkipEvent extends TelemetryEvent {
    /**
     * Kept exactly as given, so its sign is whatever the caller passes.
     */
    private final long skipAmountUserRequestedMS;

    public PlaybackSkipEvent(long skipAmountUserRequestedMS) {
        this.skipAmountUserRequestedMS = skipAmountUserRequestedMS;
    }

    public long getSkipAmountUserRequestedMS() {
        return skipAmountUserRequestedMS;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.PLAYBACK_SKIP.toString();
    }

    @Override
    public String toString() {
        return "PlaybackSkipEvent{"
                + "skipAmountUserRequestedMS=" + skipAmountUserRequestedMS
                + '}';
    }
}
