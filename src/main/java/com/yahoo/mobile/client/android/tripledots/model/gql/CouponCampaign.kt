/*
 * Describes one coupon campaign; every parameter has a default, so absent values become null or
 * zero.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class CouponCampaign(
    val storeId: String? = null,
    val title: String? = null,
    val status: String? = null,
    val discountAmount: Int = 0,
    val entity: TDSBizConnectEntity? = null,
    val products: Products? = null,
) {
    /**
     * Wraps the product list in its own nested object.
     */
    data class Products(
        val products: List<GqlEcProduct>? = null
    )
}
