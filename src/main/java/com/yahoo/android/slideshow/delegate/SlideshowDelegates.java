package com.yahoo.android.slideshow.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Static util class to hold references to slideshow-controlled delegates.
 */
public class SlideshowDelegates {

    /**
     * The slideshow-controlled telemetry delegate object.
     */
    @Nullable
    private static ITelemetryDelegate telemetryDelegate;

    /**
     * Holds only static state and is not meant to be instantiated.
     */
    private SlideshowDelegates() {
    }

    /**
     * Returns a controlled telemetry instance which can be null if not initialized.
     */
    @Nullable
    public static ITelemetryDelegate getTelemetryDelegate() {
        return telemetryDelegate;
    }

    /**
     * Initializes a telemetry delegate object.
     *
     * @param telemetry The telemetry object.
     */
    public static void initSlideshow(@Nullable final ITelemetryDelegate telemetry) {
        // Passing null turns telemetry off, and later events are dropped.
        SlideshowDelegates.telemetryDelegate = telemetry;
    }

    /**
     * Logs slideshow telemetry events.
     *
     * @param eventId The id of the event
     * @param eventMap The map of the event parameters
     */
    public static void logEventToTelemetry(@NonNull final String eventId,
            @Nullable final Map<String, String> eventMap) {
        // Read once, so the null check and the call both use the same delegate. Events are
        // silently dropped while none is set.
        final ITelemetryDelegate iTelemetryDelegate = getTelemetryDelegate();
        if (iTelemetryDelegate != null) {
            iTelemetryDelegate.logEvent(eventId, eventMap);
        }
    }
}
