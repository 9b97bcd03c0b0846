/*
 * Converts Prism search responses, in a v1 and a v2 shape, into monocle result models. The v1 path
 * reads products through the convertProducts extension and turns a null hit count or image status
 * into 0. Both v2 paths wrap the response's promotions in a UtherCrossStorePromotionConverter and
 * pass the products to UtherProductConverter, with an event converter built on a new
 * MNCSearchConditionData. toSearchResult keeps only the products.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class PrismResultConverter {

    fun toPrismResult(result: PrismResult): MNCPrismResult =
        MNCPrismResult.buildPrismResult {
            req = result.req

            ccode = result.ccode

            hitCount = result.hitCount ?: 0

            imageStatus = result.imageStatus ?: 0

            // convertProducts returns null when items is null, so this falls back to an empty
            // list.
            setProducts(result.convertProducts() ?: emptyList())
        }

    fun toPrismResult(result: PrismResultV2): MNCPrismResult {
        // Missing additional info or missing promotions give an empty promotion list.
        val promos = result.additionalInfo?.promotions ?: emptyList()
        val converter = UtherCrossStorePromotionConverter(promos)
        val convertedProducts = UtherProductConverter().convertProducts(
            result.products ?: emptyList(),
            crossStorePromotionConverter = converter,
            eventConverter = UtherEventConverter(MNCSearchConditionData())
        )
        return MNCPrismResult.buildPrismResult {
            req = result.req
            ccode = result.ccode
            hitCount = result.hitCount
            setProducts(convertedProducts)
            imageStatus = result.imageStatus
        }
    }

    fun toSearchResult(result: PrismResultV2): MNCSearchResult {
        val promos = result.additionalInfo?.promotions ?: emptyList()
        val converter = UtherCrossStorePromotionConverter(promos)
        val products = UtherProductConverter().convertProducts(
            result.products ?: emptyList(),
            crossStorePromotionConverter = converter,
            eventConverter = UtherEventConverter(MNCSearchConditionData())
        )
        // Request, ccode and hit count are not carried over.
        return MNCSearchResult.Builder().setProducts(products).build()
    }
}
