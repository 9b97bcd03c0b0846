/*
 * Holds the coupon-acquire status as result, which is null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectAcquireCouponResultData(
    val result: BizConnectCouponAcquireStatus? = null
)
