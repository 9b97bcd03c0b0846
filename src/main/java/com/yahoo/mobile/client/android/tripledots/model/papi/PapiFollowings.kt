/*
 * A page of following links with optional pagination, both nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiFollowings(
    val followings: List<PapiFollowing>? = null,
    val pagination: PapiPagination? = null
)
