/*
 * A telemetry event of the cast-info type that carries an error code and an error text, both
 * strings, next to the optional media and break items. Every constructor argument has a default,
 * null or an empty string, and @JvmOverloads exposes the shorter forms to Java.
 */
package com.dratemex.mobile.client.android.analytics.events.cast

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class CastInfoEvent @JvmOverloads constructor(mediaItem: MediaItem<*, *, *, *, *, *>? = null,
                                                       breakItem: BreakItem? = null,
                                                       val errorCode: String = "",
                                                       val errorString:String = ""):
        TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * Hands the event to the collector's processTelemetryEvent; a null collector means nothing
     * happens.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector?) {
        analyticsCollector?.processTelemetryEvent(this)
    }

    /**
     * The type string is the toString of the CAST_INFO_EVENT constant.
     */
    override fun type(): String {
        return TelemetryEventType.CAST_INFO_EVENT.toString()
    }

    override fun toString(): String {
        return "CastWarnEvent{" +
                "errorCode='$errorCode', errorString='$errorString" +
                "' } " +
                super.toString()
    }
}
