package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.YSNSnoopy.YSNTelemetryEventType

/**
 * The compatibility layer for YI13N-style logging calls.
 */
interface YSNSnoopyYI13NCompatibilityAdditions {
    /**
     * Log a click event
     * @param spaceId the space id of the view
     * @param pageParams the page parameter
     * @param clickInfo the extra click info
     */
    fun logClick(
        spaceId: Long,
        pageParams: Map<String, Any>?,
        clickInfo: Map<String, Any>?)

    /**
     * Log a direct event.
     * @param eventName the event name
     * @param eventParams the parameters
     * @param hostName the host name
     * @param isIntentionalUserAction set if the event comes from an intentional user action
     */
    fun logDirectEvent(eventName: String?, eventParams: Map<String, Any>?, hostName: String?,
                       isIntentionalUserAction: Boolean? = null)

    /**
     * Log a telemetry event.
     * @param telemetryType the telemetry type
     * @param telemetryJSON the JSONString of the telemetry data
     */
    fun logTelemetry(telemetryType: YSNTelemetryEventType?, telemetryJSON: String?)
}
