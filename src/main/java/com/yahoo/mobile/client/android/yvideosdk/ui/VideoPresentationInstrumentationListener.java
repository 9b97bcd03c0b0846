package com.yahoo.mobile.client.android.yvideosdk.ui;

/**
 * Takes the telemetry of a presentation that the player itself does not see: its cast sessions.
 */
public interface VideoPresentationInstrumentationListener {

    /**
     * A cast device connected or disconnected at the given play position (ms).
     */
    void logCastConnectionStateChanged(boolean isConnected, long playPositionMs);

    /**
     * A cast session failed; duration and play position in ms.
     */
    void logCastError(String errorCode, String errorMessage, long durationMs, long playPositionMs);
}
