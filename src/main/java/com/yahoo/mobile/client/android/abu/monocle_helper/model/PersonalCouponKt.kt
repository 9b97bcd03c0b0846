/*
 * Builds a PersonalCoupon from a JSON object and returns null, rather than throwing, when the
 * object cannot be read.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

import org.json.JSONObject

fun JSONObject.toPersonalCoupon(): PersonalCoupon? {
    return try {
        PersonalCoupon(
            productId = this.getString("productId"),
            productTitle = this.getString("title"),
            itemUrl = this.getString("url"),
            imageUrl = this.getString("imageUrl"),
            price = this.getDouble("price"),
            redeemAmt = this.getInt("redeemAmt"),
            couponStatus = this.getString("couponGivenStatus").toCouponGivenStatus()
        )
    } catch (e: Exception) {
        null
    }
}
