/*
 * Builds a search result from sellers converted from the response's stores through
 * GqlSellerConverter. The total count is copied unchanged, so it can differ from the number of
 * converted sellers.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSellerResult

class GqlSellerResultConverter(private val gqlResult: GqlSellerResult) {

    private fun convertSellers(): List<MNCSeller>? {
        return GqlSellerConverter().convertSellers(gqlResult.stores)
    }

    fun toSearchResult(): MNCSearchResult {
        return MNCSearchResult.Builder()
            .setSellers(convertSellers())
            .setTotal(gqlResult.totalCount)
            .build()
    }
}
