/*
 * Converts the version 3 search response into the shared search result model. toSearchResult
 * builds one converter each for ship-code promotions, cross-store promotions, coupons and sellers
 * from the response's lookup lists, and passes them all to product conversion so each product can
 * resolve its references. The same seller converter then produces the result's seller list.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class UtherSearchResultConverterV3(
    private val utherSearchResult: UtherSearchResult,
    private val offset: Int = 0,
    private val conditionData: MNCSearchConditionData = MNCSearchConditionData()
) {
    fun toSearchResult(): MNCSearchResult {
        val eventConverter = UtherEventConverterV3(conditionData)
        val shipCodePromotionConverter =
            UtherShipCodePromotionConverter(
                utherSearchResult.shipCodePromotions ?: emptyList()
            )
        val bigCrossStorePromotionConverter =
            UtherBigCrossStorePromotionConverter(
                utherSearchResult.bigCrossStorePromotions ?: emptyList()
            )
        val couponConverter = UtherCouponConverterV3(utherSearchResult.coupons ?: mapOf())
        val sellerConverter = UtherSellerConverterV3(utherSearchResult.sellers ?: emptyList())

        val products = UtherProductConverterV3().convertProducts(
            utherSearchResult.products ?: emptyList(),
            offset,
            eventConverter,
            shipCodePromotionConverter,
            bigCrossStorePromotionConverter,
            couponConverter,
            sellerConverter
        )


        // A missing or non-numeric total count becomes 0.
        return MNCSearchResult.Builder()
            .setTotal(utherSearchResult.totalCount?.toIntOrNull() ?: 0)
            .setProducts(products)
            .setSellers(sellerConverter.convertSellers(utherSearchResult.sellers))
            .build()
    }
}
