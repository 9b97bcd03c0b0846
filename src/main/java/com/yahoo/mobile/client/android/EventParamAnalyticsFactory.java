package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

@InternalApi
public class EventParamAnalyticsFactory {

    /**
     * Returns a new parameter builder for OM ad events; for any other type (or null) it returns
     * null, and callers then add no event parameters.
     */
    public static EventParamAnalytics getTypeToBuildEventParams(TelemetryEventType eventType) {
        if (eventType == TelemetryEventType.OM_AD_EVENT) {
            return new EventParamAnalyticsForOM();
        }
        return null;
    }
}
