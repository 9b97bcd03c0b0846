/*
 * Data class payload, so two instances with the same isFriend and targetId compare equal; targetId
 * defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

data class UpdateCardItemFriendStatusPayload(
    val isFriend: Boolean,
    val targetId: String? = null
)
