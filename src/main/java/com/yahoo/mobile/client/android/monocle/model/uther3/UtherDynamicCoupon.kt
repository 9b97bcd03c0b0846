/*
 * Holds one user's coupon offer for one product. Every field has a default, so missing prices and
 * the reduction amount become zero and the availability flag becomes false.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

data class UtherDynamicCoupon(
    val userId: String? = null,
    val productId: String? = null,
    val isCouponAvailable: Boolean = false,
    val couponGivenStatus: String? = null,
    val couponReductionAmount: Int = 0,
    val originalPrice: Int = 0,
    val discountPrice: Int = 0,
    val couponTitle: String? = null
)
