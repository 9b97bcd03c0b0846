/*
 * Per-product coupon state entry holding its campaign id, coupon title and given status, each
 * optional.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlDynamicCouponStatus(
    val productId: String? = null,
    val couponGivenStatus: GqlCouponGivenStatus? = null,
    val campaignId: String? = null,
    val couponTitle: String? = null
)
