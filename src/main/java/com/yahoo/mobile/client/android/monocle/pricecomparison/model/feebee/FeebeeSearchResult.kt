/*
 * Groups a search's title, image and nullable price bounds with its counts and nullable lists of
 * products, provider statistics and price ranges; only rowCount defaults to zero rather than null.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeeSearchResult(
    val rowCount: Int = 0,
    val title: String? = null,
    val image: String? = null,
    val minPrice: String? = null,
    val maxPrice: String? = null,
    val generalProductTotalCount: Int? = null,
    val productCount: Int? = null,
    val products: List<FeebeeProduct>? = null,
    val providerStatistics: List<FeebeeProvider>? = null,
    val priceRanges: List<FeebeePriceRange>? = null
)
