/*
 * Holds an optional coupon acquire-status result, null by default when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectCouponAcquireStatusResultData(
    val result: BizConnectCouponAcquireStatusResult? = null
)
