/*
 * Wraps one metadata cue of the stream. type() reports METADATA_OUTPUT, not a name matching the
 * class, so filters by type must use that constant.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

/**
 * A metadata cue of the stream was entered.
 */
class MetadataCueEvent(val cue: Cue) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.METADATA_OUTPUT.toString()
    }
}
