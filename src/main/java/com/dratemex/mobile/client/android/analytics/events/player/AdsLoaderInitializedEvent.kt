/*
 * Marker event for ad loader initialization that carries no data; processing does nothing and
 * accepts a null collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class AdsLoaderInitializedEvent : TelemetryEvent() {
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector?) {}
    override fun type(): String {
        return TelemetryEventType.AD_LOADER_INITIALIZED.toString()
    }
}
