/*
 * Holds an optional list of per-target friend statuses, null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectFriendStatusResult(
    val friends: List<BizConnectFriendStatus>? = null
)
