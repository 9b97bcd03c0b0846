/*
 * Carries similar products or a loading error, defaulting to no error and no products.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

data class MNCSimilarProductsResult(
    val error: Throwable? = null,
    val products: List<MNCProduct> = emptyList()
)
