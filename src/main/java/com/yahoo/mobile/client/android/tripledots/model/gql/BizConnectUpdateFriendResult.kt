/*
 * Wraps a friend update's data in a non-null result field with no default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class BizConnectUpdateFriendResult(
        val result: BizConnectUpdateFriendResultData
)
