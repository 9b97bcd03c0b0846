/*
 * A telemetry event for a change in cast connection, carrying a connected flag and a position next
 * to the optional media and break items that go to the base class. @JvmOverloads gives Java
 * constructors that leave out trailing arguments, which then default to null, false and 0.
 */
package com.dratemex.mobile.client.android.analytics.events.cast

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class CastConnectionEvent @JvmOverloads constructor(mediaItem: MediaItem<*, *, *, *, *, *>? = null,
                                                             breakItem: BreakItem? = null,
                                                             val isConnected:Boolean = false,
                                                             val position:Long = 0L) :
        TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Hands the event to the collector's processTelemetryEvent; a null collector means nothing
     * happens.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector?) {
        analyticsCollector?.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.CAST_CONN_CHANGE_EVENT.toString()
    }

    /**
     * Shows both fields ahead of the base class's own text.
     */
    override fun toString(): String {
        return "CastConnectionEvent{" +
                "connected='$isConnected', position='$position" +
                "' } " +
                super.toString()
    }
}
