/*
 * Holds the three required fields for acquiring a coupon: property, region and coupon id.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectAcquireCouponRequest(
    val property: String,
    val region: String,
    val couponId: String,
)
