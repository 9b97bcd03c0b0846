/*
 * Holds one page of coupons with the next offset and the result total, and can fill each coupon's
 * productImage from a map keyed by campaign id.
 */
package com.yahoo.mobile.client.android.mcs.model

data class CouponResult(
    val coupons: List<ECCoupon> = emptyList(),
    val nextOffset: Int = 0,
    val resultsTotal: Int = 0
) {
    /**
     * Changes the listed coupons in place; a coupon whose campaignId is not a key in the map keeps
     * its current images.
     */
    fun appendImages(couponImageMap: Map<String, List<String>>) {
        coupons.forEach {
            if (couponImageMap.containsKey(it.campaignId)) {
                it.productImage = couponImageMap[it.campaignId] ?: emptyList()
            }
        }
    }

    companion object {
        /**
         * Builds a new instance on every call rather than sharing one constant.
         */
        fun EMPTY_RESULT() = CouponResult()
    }
}
