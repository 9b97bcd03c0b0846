/*
 * Telemetry event carrying a list of ad overlay views, each with a purpose and an optional reason.
 * Processing hands it to the collector's overload for this type.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import android.view.View

data class AdOverlayInfoEvent(val adOverlayInfos: List<AdOverlayInfoYahoo>) : TelemetryEvent() {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.AD_OVERLAY_INFO.toString()
    }

    /**
     * Each purpose holds a fixed integer code, 0 to 3 in declaration order.
     */
    enum class Purpose(val purpose: Int) {
        PURPOSE_CONTROLS(0),
        PURPOSE_CLOSE_AD(1),
        PURPOSE_OTHER(2),
        PURPOSE_NOT_VISIBLE(3),
    }

    data class AdOverlayInfoYahoo(val view: View, val purpose: Purpose, val reasonDetail: String?)
}
