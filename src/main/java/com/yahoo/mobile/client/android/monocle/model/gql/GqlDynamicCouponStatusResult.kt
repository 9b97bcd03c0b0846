/*
 * Status response listing per-product coupon entries, plus user id, message and status, all
 * nullable.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlDynamicCouponStatusResult(
    val userId: String? = null,
    val coupons: List<GqlDynamicCouponStatus>? = null,
    val message: String? = null,
    val status: String? = null
)
