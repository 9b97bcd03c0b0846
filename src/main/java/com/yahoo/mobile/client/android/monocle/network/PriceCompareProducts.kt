/*
 * Builds price-compare data by fetching hot products and the price-compare result concurrently. It
 * then replaces the result's hot products with at most 20 online ones. Both requests start before
 * either is awaited, and coroutineScope makes a failure in one cancel the other.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Max results to display
private const val NUM_PRODUCTS_IN_PRICE_COMPARE = 20

/**
 * Fetch Merged Price Compare Products and Yahoo products.
 */
suspend fun priceCompareProducts(conditionData: MNCPartnerSearchConditionData) =
    coroutineScope {
        val deferredPriceCompareProductList = async { hotProducts(conditionData) }
        val deferredPriceCompareResult = async { deferredPriceCompareResult(conditionData) }

        // Filter for active products
        val priceCompareProducts = deferredPriceCompareProductList
            .await()
            .filter { it.status == MNCProductStatus.Online.value }
            // Show max NUM_PRODUCTS_IN_PRICE_COMPARE
            .take(NUM_PRODUCTS_IN_PRICE_COMPARE)

        // copy returns a new result with the filtered list and leaves the fetched result
        // unchanged.
        deferredPriceCompareResult
            .await()
            .copy(hotProducts = priceCompareProducts)
    }
