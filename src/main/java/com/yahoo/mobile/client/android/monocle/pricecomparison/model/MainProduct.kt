/*
 * Holds a product's title, image, price bounds as text and similar-product count, all defaulted.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model

data class MainProduct(
    val title: String? = null,
    val image: String? = null,
    val minPrice: String? = null,
    val maxPrice: String? = null,
    val similarProductCount: Int = 0
)
