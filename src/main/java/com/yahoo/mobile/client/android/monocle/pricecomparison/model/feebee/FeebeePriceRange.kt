/*
 * Holds minimum and maximum prices as nullable strings, not as parsed numbers.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeePriceRange(
    val minPrice: String? = null,
    val maxPrice: String? = null
)
