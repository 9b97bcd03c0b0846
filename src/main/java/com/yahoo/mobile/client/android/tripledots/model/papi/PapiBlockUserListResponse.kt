/*
 * Response wrapper holding a nullable list of blocked-user records, each a PapiBlockUserResponse.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiBlockUserListResponse(
        val blocklistUsers: List<PapiBlockUserResponse>? = null
)
