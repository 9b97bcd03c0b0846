/*
 * Holds one page of coupon results and its pagination, with both fields defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class DiscoverBizConnectCouponResult(
    val items: List<DiscoverBizConnectCoupon>? = null,
    val pagination: TDSPagination? = null
)
