package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

/**************************************************
 * Coupons List
 **************************************************/

data class BizConnectCouponResult(
    val coupons: List<BizConnectCoupon>? = null,
    val pagination: TDSPagination? = null
)
