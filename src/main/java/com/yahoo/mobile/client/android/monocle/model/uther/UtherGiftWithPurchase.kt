/*
 * Holds an offer's name, subtitle, seller details and product list; with no SerializedName, JSON
 * keys must match property names.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherGiftWithPurchase(
        val name: String? = null,
        val subtitle: String? = null,
        val sellerId: String? = null,
        val sellerName: String? = null,
        val sellerUrl: String? = null,
        val products: List<UtherGiftWithPurchaseProduct>? = null
)
