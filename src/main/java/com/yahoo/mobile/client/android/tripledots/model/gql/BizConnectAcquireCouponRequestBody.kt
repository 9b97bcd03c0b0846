/*
 * Wraps the coupon-acquire fields two levels deep, first under templateVariableValues and then
 * under data.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectAcquireCouponRequestBody(
    val templateVariableValues: BizConnectAcquireCouponRequestData
) {
    companion object {
        /**
         * Nests the arguments as Body(Data(Request(property, region, couponId))); all three are
         * Strings passed by position, so a swapped pair still compiles.
         */
        fun create(property: String, region: String, couponId: String): BizConnectAcquireCouponRequestBody {
            return BizConnectAcquireCouponRequestBody(
                BizConnectAcquireCouponRequestData(
                    BizConnectAcquireCouponRequest(
                        property,
                        region,
                        couponId
                    )
                )
            )
        }
    }
}
