/*
 * Groups property, region and target id, each nullable and defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectFriendRequest(
    val property: String? = null,
    val region: String? = null,
    val targetId: String? = null
)
