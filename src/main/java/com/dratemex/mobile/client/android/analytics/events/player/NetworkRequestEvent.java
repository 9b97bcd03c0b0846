/*
 * Describes one finished network request of the player as a mutable event built with chained
 * setters, such as new NetworkRequestEvent().setUri(uri).setLatency(120). Fields left unset stay 0
 * and null.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import android.net.Uri;

/**
 * A network request of the player (such as a manifest) finished, after latency milliseconds.
 */
public class NetworkRequestEvent extends TelemetryEvent {
    private long latency;
    private Uri uri;

    public long getLatency() {
        return latency;
    }

    /**
     * Returns this so calls can be chained. The event stays mutable, so set every field before
     * dispatching it.
     */
    public NetworkRequestEvent setLatency(long latency) {
        this.latency = latency;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public NetworkRequestEvent setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return TelemetryEventType.NETWORK_REQUEST.toString();
    }
}
