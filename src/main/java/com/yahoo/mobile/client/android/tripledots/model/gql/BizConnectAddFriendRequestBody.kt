/*
 * Wraps a friend request under templateVariableValues, which stays reassignable after
 * construction.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class BizConnectAddFriendRequestBody (var templateVariableValues: BizConnectAddFriendRequest)
