/*
 * Joins the generic telemetry listener to the analytics collector. onEvent passes the listener
 * itself to the event's processTelemetryEvent, which leaves the choice of handler to the event.
 * AdSessionWrapperFactory calls this default inside its own guarded onEvent.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

@InternalApi
public interface CollectorTelemetryListener extends TelemetryListener, AnalyticsCollector {

    @Override
    default void onEvent(TelemetryEvent telemetryEvent) {
        telemetryEvent.processTelemetryEvent(this);
    }
}
