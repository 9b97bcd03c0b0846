/*
 * Values for the ratings-and-sales row; null fields hide their part, and the sales threshold
 * defaults to 50.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ProductRatingsAndSalesPresentSpec(
    val salesCount: Int? = null,
    val minSalesCountToShow: Int = 50,
    val rating: Float? = null,
    val ratingCount: Int? = null
)
