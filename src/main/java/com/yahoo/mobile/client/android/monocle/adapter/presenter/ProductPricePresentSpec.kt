/*
 * Price texts for one item: price1 is required, while the hint, price2, its strike flag and the
 * discount tag are optional.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductPricePresentSpec constructor(
    val price1: String,
    val priceHint: String? = null,
    val price2: String? = null,
    val strikePrice2: Boolean = false,
    val discountTagSpec: TagSpec? = null
)
