/*
 * Reports named events and screen views, each with a space id, a user-interaction flag and
 * optional parameters.
 */
package com.yahoo.mobile.client.android.mbox.listener

interface MboxTrackingDelegate {
    fun logEvent(
            name: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            params: Map<String, Any>?
    )

    fun logScreenView(
            name: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            params: Map<String, Any>?
    )
}
