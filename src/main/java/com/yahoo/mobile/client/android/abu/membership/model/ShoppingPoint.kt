/*
 * Parses a shopping-point JSON object into a ShoppingPoint with optional discount and reward
 * balances. toShoppingPoint hands each nested object to a private converter. A balance stays null
 * when its object is absent.
 */
package com.yahoo.mobile.client.android.abu.membership.model

import org.json.JSONObject

data class ShoppingPoint(var discountPoint: DiscountPoint? = null, var rewardPoint: RewardPoint? = null)

private fun JSONObject.toDiscountPoint(): DiscountPoint {
    val nextExpiry = optString("nextExpiryTime")
    /**
     * optInt gives 0 for a missing key instead of throwing.
     */
    val pendingPoint = optInt("pendingPoint")
    val point = optInt("point")
    return DiscountPoint(nextExpiry, pendingPoint, point)
}

private fun JSONObject.toRewardPoint(): RewardPoint {
    val nextExpiry = optString("nextExpiryTime")
    val point = optInt("point")
    return RewardPoint(nextExpiry, point)
}

fun JSONObject.toShoppingPoint(): ShoppingPoint {
    val discountPoint = optJSONObject("discountPoint")?.toDiscountPoint()
    val rewardPoint = optJSONObject("rewardPoint")?.toRewardPoint()
    return ShoppingPoint(discountPoint, rewardPoint)
}
