/*
 * Request body carrying a nullable list of users to block, each a PapiBlockUser.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiBlockUserListRequest(
        val blocklistUsers: List<PapiBlockUser>? = null
)
