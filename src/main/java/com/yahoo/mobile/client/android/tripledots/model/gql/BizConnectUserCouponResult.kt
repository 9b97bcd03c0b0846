/*
 * Holds a page of user coupons and its pagination; each is nullable and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class BizConnectUserCouponResult(
        val userCoupons: List<BizConnectUserCoupon>? = null,
        val pagination: TDSPagination? = null
)
