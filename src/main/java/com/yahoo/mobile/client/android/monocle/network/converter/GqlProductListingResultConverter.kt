/*
 * Parses a product listing's raw JSON into per-property search results and merges their products
 * into one list, ordered auction, then mall, then shopping. Any failure along the way yields an
 * empty list instead of an exception.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.google.gson.Gson
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.gql.GqlProductListingResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlPropertyProducts
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult

class GqlProductListingResultConverter(private val result: GqlProductListingResult?) {
    private val gson = Gson()

    fun convertProducts(): List<MNCProduct> {
        return try {
            // A null result or null json returns an empty list before any parsing happens.
            val json = result?.json?.toString() ?: return emptyList()
            val partners = gson.fromJson(json, GqlPropertyProducts::class.java)

            val products: MutableList<MNCProduct> = mutableListOf()
            products += partners.auction?.let { convertProducts(it) } ?: emptyList()
            products += partners.mall?.let { convertProducts(it) } ?: emptyList()

            val shoppingProducts = partners.shopping?.let { convertProducts(it) } ?: emptyList()
            // shopping products without a current price fall back to the list price
            products += shoppingProducts.map {
                // A shopping product with currentPrice 0 and listPrice 500 comes out with
                // currentPrice 500.
                if (it.currentPrice > 0) it else it.copy(currentPrice = it.listPrice)
            }
            products.toList()
        } catch (e: Throwable) {
            emptyList()
        }
    }

    private fun convertProducts(searchResult: UtherSearchResult): List<MNCProduct> {
        return UtherSearchResultConverterV3(searchResult).toSearchResult().products
    }
}
