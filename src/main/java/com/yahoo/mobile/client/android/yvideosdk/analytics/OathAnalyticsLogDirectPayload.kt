package com.yahoo.mobile.client.android.yvideosdk.analytics

import com.quatador.mobile.analytics.EventParamMap

/**
 * Holds an analytics event's name, host name, user interaction flag and custom params.
 *
 * <strong>Usage sample:</strong>
 * <br/>
 * OathAnalyticsLogDirectPayload(eventName, hostName, isUserInteraction, customParams).run {
 *     toEventParamMap()
 * }
 *
 */
internal data class OathAnalyticsLogDirectPayload(
    val eventName: String,
    val hostName: String,
    val userInteraction: Boolean,
    val customParams: Map<String, Any>
) {
    /**
     * Converts to an EventParamMap built from the defaults plus this payload's host name,
     * user interaction flag and custom params.
     */
    fun toEventParamMap(): EventParamMap {
        // Inside apply, the unqualified names hostName, userInteraction and customParams resolve
        // to this payload's properties as arguments, while the calls resolve to EventParamMap's
        // setters.
        return EventParamMap.withDefaults().apply {
            hostName(hostName)
            userInteraction(userInteraction)
            customParams(customParams)
        }
    }
}
