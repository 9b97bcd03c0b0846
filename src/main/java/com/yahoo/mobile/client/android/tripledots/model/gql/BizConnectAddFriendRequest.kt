/*
 * Friend-request payload made of a crumb, the friend data and an optional referral URL, which its
 * companion wraps in a body.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class BizConnectAddFriendRequest(
    val crumb: String,
    val data: BizConnectFriendRequest,
    val referralUrl: String? = null,
){

    companion object{
        /**
         * Returns the body type rather than this class, so callers get templateVariableValues
         * already filled in.
         */
        fun create(
            crumb: String,
            friend: BizConnectFriendRequest,
            referralUrl: String? = null,
        ): BizConnectAddFriendRequestBody{
            return BizConnectAddFriendRequestBody(
                BizConnectAddFriendRequest(crumb, friend, referralUrl)
            )
        }
    }

}
