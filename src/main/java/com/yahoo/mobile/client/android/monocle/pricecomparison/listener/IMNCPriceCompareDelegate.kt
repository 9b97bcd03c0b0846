/*
 * Callback contract that lets price-comparison code hand off opening a web URL or a product page.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.listener

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

interface IMNCPriceCompareDelegate {
    fun showWebPage(url: String): Boolean
    fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct)
}
