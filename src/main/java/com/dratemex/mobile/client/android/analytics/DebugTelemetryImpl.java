/*
 * Walks each telemetry event by its type, ignoring types that do not map to a known constant.
 * Progress events are acted on only for the first five after each video start, with the counter
 * shared across calls.
 */
package com.dratemex.mobile.client.android.analytics;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

import java.util.concurrent.atomic.AtomicInteger;

@InternalApi
public class DebugTelemetryImpl implements TelemetryListener {

    private static String TAG = "DebugTelemetryImpl";
    AtomicInteger progressFiredCount = new AtomicInteger();

    @Override
    public void onEvent(TelemetryEvent event) {
        TelemetryEventType type = TelemetryEventType.fromString(event.type());
        if (type == null) {
            return;
        }

        switch (type) {
            case VIDEO_PROGRESS:
                // The atomic counter keeps the cap at five even if events arrive on several
                // threads.
                if(progressFiredCount.incrementAndGet() <= 5) {
                    event.toString();
                }
                break;
            // Resets the progress count, then falls through so the start event itself is also
            // handled by the default branch.
            case VIDEO_STARTED:
                progressFiredCount.set(0);
            default:
                event.toString();
        }
    }

}
