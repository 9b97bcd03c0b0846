package com.dratemex.mobile.client.android.analytics;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

/**
 * Receives the telemetry events that a player sends to its listeners.
 */
public interface TelemetryListener {

    /**
     * Called for each telemetry event, on the thread that the player delivers events on.
     */
    default void onEvent(@NonNull TelemetryEvent event) {}
}
