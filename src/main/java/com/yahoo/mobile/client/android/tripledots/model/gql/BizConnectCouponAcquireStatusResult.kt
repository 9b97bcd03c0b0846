/*
 * Wraps a nullable list of per-coupon acquire statuses.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectCouponAcquireStatusResult(
    val statuses: List<BizConnectCouponAcquireStatus>? = null
)
