/*
 * Wraps an optional coupon list result, null unless one is given.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectCouponResultData(val result: BizConnectCouponResult? = null)
