/*
 * Turns a string map into a telemetry event whose keys all carry the x_ prefix.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.InternalApi

class ExtraCommonParamsEvent(analyticsMap: Map<String, String>) : TelemetryEvent() {
    companion object {
        const val PREFIX = "x_"
    }

    /**
     * For example, key "app" becomes "x_app", and the values stay unchanged.
     */
    private val _extraCommonParams: Map<String, String> =
        analyticsMap.mapKeys { "$PREFIX${it.key}" }

    @InternalApi
    val extraCommonParams: Map<String, String> get() = _extraCommonParams.toMap()

    override fun type(): String = TelemetryEventType.EXTRA_COMMON_PARAMS.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }
}
