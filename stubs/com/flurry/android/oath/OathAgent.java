// Stand-in for the Flurry analytics SDK's timed-event-with-id API (no analytics service here).
package com.flurry.android.oath;

import java.util.Map;

public final class OathAgent {
    private OathAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters, String timedEventId) {
        // No analytics service: events are dropped.
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters, String timedEventId) {
        // No analytics service: events are dropped.
    }
}
