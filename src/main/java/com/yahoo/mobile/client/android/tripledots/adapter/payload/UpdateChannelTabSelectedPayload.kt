/*
 * Payload that carries the new selected state for a channel tab.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

class UpdateChannelTabSelectedPayload(
    val isSelected: Boolean
)
