/*
 * Pairs a keyword with a list of price-comparison products.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

data class Recommends(val keyword: String, val recommendProducts: List<MNCPriceCompareProduct>)
