/*
 * Immutable pair of required id and status strings, compared by value.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiAddFriendReplyRequest(val id: String, val status: String)
