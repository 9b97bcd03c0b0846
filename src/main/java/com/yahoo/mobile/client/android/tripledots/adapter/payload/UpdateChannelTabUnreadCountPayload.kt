/*
 * Payload that carries the unread count to show on a channel tab.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

class UpdateChannelTabUnreadCountPayload(
    val count: Int
)
