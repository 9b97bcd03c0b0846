/*
 * Callback with one method that is handed one price-comparison product whose similar-product count
 * is wanted.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.listener

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

interface ProductLazyRequestListener {
    fun requestSimilarProductCount(product: MNCPriceCompareProduct)
}
