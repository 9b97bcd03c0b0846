/*
 * Holds a friend request count, defaulting to zero with no last-request timestamp.
 */
package com.yahoo.mobile.client.android.tripledots.model

data class FriendRequests(
    val count: Int = 0,
    val lastRequestTimestamp: Long? = null
)
