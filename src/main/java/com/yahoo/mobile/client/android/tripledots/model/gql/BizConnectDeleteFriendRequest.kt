/*
 * Holds delete-friend parameters where only crumb is required and the others default to null; the
 * companion factory returns them already wrapped in a body.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class BizConnectDeleteFriendRequest(
    val crumb: String,
    val property: String? = null,
    val region: String? = null,
    val targetIds: String? = null
){
    companion object{
        fun create(crumb: String,
                   property: String? = null,
                   region: String? = null,
                   targetIds: String? = null): BizConnectDeleteFriendRequestBody {
            // Arguments are passed by position, so their order must match the constructor's.
            val request = BizConnectDeleteFriendRequest(crumb, property, region, targetIds)
            return BizConnectDeleteFriendRequestBody(request)
        }
    }
}
