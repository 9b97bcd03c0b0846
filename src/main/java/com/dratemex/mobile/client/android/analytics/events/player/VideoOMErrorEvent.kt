package com.dratemex.mobile.client.android.analytics.events.player

/**
 * An Open Measurement error; srcEventType says which source (such as the OM ad source) raised it.
 */
class VideoOMErrorEvent(val errorCode: String, val errorString: String, val srcEventType: EventSourceType?) : TelemetryEvent() {

    // Like VideoWarnEvent, it is read by its type and not forwarded to the collector.
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_OM_ERROR.toString()
    }

    override fun toString(): String {
        return "VideoOMErrorEvent{errorCode='$errorCode', errorString='$errorString' } ${super.toString()}"
    }
}
