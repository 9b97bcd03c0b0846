/*
 * Holds nullable product fields; itemPrice prefers the discount price, so 500 with a discount of
 * 399 gives 399, and 500 with no discount gives 500.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSLayoutProduct(
    val productId: String?,
    val property: String?,
    val title: String?,
    val price: Int?,
    val discountPrice: Int?,
    val imageUrl: String?,
    val imageUrlMedium: String?,
    val model: String?,
    val source: String?,
    val userTag: String?
) {
    val itemPrice get() = discountPrice ?: price
}
