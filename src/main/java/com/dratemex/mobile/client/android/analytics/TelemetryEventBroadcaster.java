/*
 * Fans each telemetry event out to every registered listener, starting with a debug listener added
 * at construction.
 */
package com.dratemex.mobile.client.android.analytics;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class is used to relay the Telemetry events to all available listeners.
 */

public class TelemetryEventBroadcaster implements TelemetryListener {

    /**
     * A copy-on-write set ignores duplicate listeners, and each dispatch loop runs over a
     * snapshot, so a listener added or removed during a dispatch does not change that loop.
     */
    private CopyOnWriteArraySet<TelemetryListener> mTelemetryListeners;

    public TelemetryEventBroadcaster() {
        mTelemetryListeners = new CopyOnWriteArraySet<>();
        loadDefaultTelemetry();

    }

    private void loadDefaultTelemetry() {
        mTelemetryListeners.add(new DebugTelemetryImpl());
    }

    public void addTelemetryListener(TelemetryListener telemetryListener) {
        if (telemetryListener != null) {
            mTelemetryListeners.add(telemetryListener);
        }
    }

    public void removeTelemetryListener(TelemetryListener telemetryListener) {
        mTelemetryListeners.remove(telemetryListener);
    }

    /**
     * Removes the default debug listener as well, so after this no listener gets events until one
     * is added again.
     */
    public void destroy() {
        mTelemetryListeners.clear();
    }

    /**
     * Drops null events so that listeners never receive null.
     */
    @Override
    public void onEvent(TelemetryEvent telemetryEvent) {
        if (telemetryEvent == null) {
            return;
        }
        for (TelemetryListener listener : mTelemetryListeners) {
            listener.onEvent(telemetryEvent);
        }
    }

    @VisibleForTesting
    public Set<TelemetryListener> getTelemetries() {
        return this.mTelemetryListeners;
    }
}
