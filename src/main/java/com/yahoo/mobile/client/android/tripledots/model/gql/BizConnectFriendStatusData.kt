/*
 * Wraps an optional friend status result, defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectFriendStatusData(
    val result: BizConnectFriendStatusResult? = null
)
