/*
 * Builds an MNCSearchResult from an UtherSearchResult: sellers come from the search's stores and
 * the total from totalHitCount. toSearchResult throws when result is null. Sellers are null when
 * the search or its stores are missing, and only stores with a name, URL and id become sellers.
 * Numeric text fields that are missing or unparsable fall back to zero.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult

class UtherMerchantResultConverter(private val utherSearchResult: UtherSearchResult) {
    private fun convertMerchants(): List<MNCSeller>? {
        val ecSearch = utherSearchResult.result?.search ?: return null
        val stores = ecSearch.stores ?: return null

        return stores.mapNotNull { utherMatchStore ->
            utherMatchStore.run {
                // A store missing any of the three fields is skipped rather than failing the whole
                // conversion.
                if (storeName != null && storeUrl != null && storeId != null) {
                    MNCSeller.buildSeller {
                        setId(storeId)
                        setName(storeName)
                        // Rating arrives as text, e.g. "4.5" gives 4.5f, while null or "n/a" gives
                        // 0.0f.
                        val ecUserRating = newRatingAvg?.toFloatOrNull() ?: 0.0f
                        setRatingAvg(ecUserRating)
                        val ecUserEvalCount = ratingPeople?.toIntOrNull() ?: 0
                        setRatingCount(ecUserEvalCount)
                        setUrl(storeUrl)
                        setLogoUrl(iconUri)
                        setProductCount(utherMatchStore.productCount?.toIntOrNull() ?: 0)
                        setProperty(utherMatchStore.property?.let {
                            it.toProperty()
                        })
                        setStoreTags(storeTags ?: emptyList())
                    }
                } else null
            }
        }
    }

    fun toSearchResult(): MNCSearchResult {
        // Without this check a missing result would give null sellers instead of failing.
        if (utherSearchResult.result == null) {
            throw IllegalStateException("result is null")
        }
        return MNCSearchResult.Builder()
            .setSellers(convertMerchants())
            .setTotal(utherSearchResult.totalHitCount).build()
    }
}
