/*
 * Middle wrapper that places the coupon request under a field named data.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectAcquireCouponRequestData(
    val data: BizConnectAcquireCouponRequest
)
