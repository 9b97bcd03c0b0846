/*
 * Links a follower id to a followed id; both may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiFollowing(
    val followerId: String? = null,
    val followedId: String? = null
)
