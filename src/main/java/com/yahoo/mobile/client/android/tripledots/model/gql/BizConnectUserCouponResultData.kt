/*
 * Wraps a user coupon result in a nullable result field.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectUserCouponResultData(
        val result: BizConnectUserCouponResult? = null
)
