/*
 * Pairs a target id with a friend flag, where null stays distinct from false.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectFriendStatus(
    val targetId: String? = null,
    val isFriend: Boolean? = null
)
