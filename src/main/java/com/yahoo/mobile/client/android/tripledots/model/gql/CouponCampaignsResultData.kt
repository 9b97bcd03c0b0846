/*
 * Outer wrapper whose result field holds the coupon campaigns page, null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class CouponCampaignsResultData(
    val result: CouponCampaignsResult? = null
)
