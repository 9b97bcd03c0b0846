/*
 * Carries the friend list returned by an update; the list itself is non-null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class BizConnectUpdateFriendResultData(
        val friends: List<TDSBizConnectFriend>
)
