/*
 * Immutable value holding one required, non-null followed id string.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiAddFollowingRequest(val followedId: String)
