/*
 * Loads price-compare products, then fetches the matching Yahoo e-commerce products and attaches
 * each one to every loaded product that shares its id.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun deferredPriceCompareResult(conditionData: MNCPartnerSearchConditionData) = coroutineScope {
    val data = MonocleApiClient.loadPriceCompareProducts(conditionData)

    // The await follows right after async, so this fetch runs sequentially rather than alongside
    // other work.
    val deferredEcProductList = async { yahooEcProducts(conditionData, data.products) }

    // Attach deferred data
    deferredEcProductList.await().forEach { ecProduct ->
        data.products.forEach { if (it.id == ecProduct.id) it.ecProduct = ecProduct }
    }

    data
}
