package com.valsatec.android.podcast.core

import com.valsatec.android.podcast.core.utils.tracking.PCTScreenName

/**
 * Implemented by the client to forward screen views and events to its own analytics.
 */
interface PCTTrackingDelegate {
    /**
     * It is used to complete the space id map
     * <PCTScreenName, spaceId>
     */
    fun getSpaceIdMap(): Map<PCTScreenName, Long>

    /**
     * Log page tracking
     * @param eventName: event name
     * @param fromUserInteraction: whether the event comes from a user interaction
     * @param spaceId: space id
     * @param params: additional params
     */
    fun logScreenView(
        eventName: String,
        fromUserInteraction: Boolean,
        spaceId: Long,
        params: Map<String, Any?>
    )

    /**
     * Log event
     * @param eventName: event name
     * @param fromUserInteraction: whether the event comes from a user interaction
     * @param spaceId: space id
     * @param params: additional params
     */
    fun logEvent(
        eventName: String,
        fromUserInteraction: Boolean,
        spaceId: Long,
        params: Map<String, Any?>
    )
}
