/*
 * One page of coupon campaigns with its pagination; either may be null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class CouponCampaignsResult(
    val pagination: TDSPagination? = null,
    val campaigns: List<CouponCampaign>? = null,
)
