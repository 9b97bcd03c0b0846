/*
 * Converts version 3 sellers and looks them up by id. Sellers lacking an id, name, property code
 * or url are dropped. The lookup map is built lazily from the constructor list on the first
 * getSeller call. convertSellers also runs on any list passed in directly.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSeller

class UtherSellerConverterV3(utherSellers: List<UtherSeller>) {

    private val sellers by lazy {
        convertSellers(utherSellers)
    }

    private val sellerMap: Map<String?, MNCSeller> by lazy {
        buildSellerMap()
    }

    private fun fillSellerBuilder(
        seller: UtherSeller,
        it: MNCSeller.Builder
    ) {
        it.id = seller.id
        it.name = seller.name
        it.property = seller.propertyCode.toProperty()
        it.url = seller.url
        it.ratingAvg = seller.ratingScore?.toFloatOrNull() ?: 0F
    }

    private fun buildSellerMap(): Map<String?, MNCSeller> {
        return sellers?.associateBy { it.id } ?: emptyMap()
    }

    fun convertSellers(utherSellers: List<UtherSeller>?): List<MNCSeller>? {
        return utherSellers?.mapNotNull { seller ->
            seller.takeIf { seller.id != null && seller.name != null && seller.propertyCode != null && seller.url != null }?.let {
                MNCSeller.buildSeller {
                    fillSellerBuilder(seller, this)
                }
            }
        }
    }

    fun getSeller(sellerId: String?): MNCSeller? {
        // Returns null for an unknown or null id.
        return sellerMap[sellerId]
    }
}
