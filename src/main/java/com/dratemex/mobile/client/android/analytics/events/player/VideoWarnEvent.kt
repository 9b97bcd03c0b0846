/*
 * Telemetry warning that carries an error code, an error text and an optional source type. Callers
 * can pass the text directly, build it from an exception, or also attach OMStickyParameters. The
 * collector is never handed this event.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.analytics.OMStickyParameters
import com.dratemex.mobile.client.android.analytics.util.ExceptionUtil

class VideoWarnEvent
    (val errorCode: String, val errorString: String, val srcEventType: EventSourceType?) : TelemetryEvent() {

    // Null unless the four-argument constructor supplied it. The private setter keeps it fixed
    // after construction.
    var omStickyParameters: OMStickyParameters? = null
        private set

    // Converts the exception to text with ExceptionUtil before delegating, so the event keeps only
    // the string.
    constructor(errorCode: String, e: Exception, eventSourceType: EventSourceType?) : this(errorCode, ExceptionUtil.turnExceptionToString(e) , eventSourceType)

    constructor(errorCode: String, errorString: String, eventSourceType: EventSourceType?, omStickyParameters: OMStickyParameters?)
            : this(errorCode, errorString, eventSourceType) {

        this.omStickyParameters = omStickyParameters
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        // Intentionally not forwarded to the collector.
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_WARN.toString()
    }

    // Leaves out the source type and omStickyParameters, so neither shows in logged text.
    override fun toString(): String {
        return "VideoWarnEvent{" +
                "errorCode='" + errorCode + '\'' +
                ", errorString='" + errorString + '\'' +
                " } " + super.toString()
    }
}
