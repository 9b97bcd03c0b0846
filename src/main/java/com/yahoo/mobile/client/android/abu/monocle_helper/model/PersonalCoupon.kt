/*
 * Holds one coupon entry: product id, title, links, price, redeem amount and acquisition status.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

data class PersonalCoupon(
        val productId: String,
        val productTitle: String,
        val itemUrl: String,
        val imageUrl: String,
        val price: Double,
        val redeemAmt: Int,
        val couponStatus: CouponGivenStatus)
