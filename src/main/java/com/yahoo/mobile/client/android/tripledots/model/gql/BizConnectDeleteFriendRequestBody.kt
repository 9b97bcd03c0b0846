/*
 * Nests a delete-friend request under templateVariableValues; this field stays reassignable after
 * construction.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class BizConnectDeleteFriendRequestBody(
    var templateVariableValues: BizConnectDeleteFriendRequest
)
