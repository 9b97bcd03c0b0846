/*
 * Both fields are optional and default to null when not supplied.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiAddFriendRequest(
    val inviteeId: String? = null,
    val greeting: String? = null
)
