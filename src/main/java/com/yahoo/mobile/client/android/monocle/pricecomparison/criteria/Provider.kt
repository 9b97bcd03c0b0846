/*
 * Provider codes looked up by exact string id; getProviderById returns null for an unknown id.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

enum class Provider(val id: String) {
    Auction("ybid"),
    AuctionHiLife("ybidhilife"),
    Shopping("ybuy");

    override fun toString() = id

    companion object {
        fun getProviderById(id: String) = values().firstOrNull { it.id == id }
    }
}
