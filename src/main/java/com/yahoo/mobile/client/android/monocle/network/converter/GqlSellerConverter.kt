/*
 * Maps store records to seller models and skips any record that lacks a store id, name, property
 * code or URL. A null input list gives null.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSeller

class GqlSellerConverter {

    fun convertSellers(gqlSellers: List<GqlSeller>?): List<MNCSeller>? {
        return gqlSellers?.mapNotNull { gqlSeller ->
            if (gqlSeller.storeId != null
                && gqlSeller.name != null
                && gqlSeller.propertyCode != null
                && gqlSeller.storeUrl != null) {
                MNCSeller.buildSeller {
                    id = gqlSeller.storeId
                    name = gqlSeller.name
                    property = gqlSeller.propertyCode.toProperty()
                    url = gqlSeller.storeUrl
                    logoUrl = gqlSeller.iconUrl
                    ratingAvg = gqlSeller.rating.toFloat()
                    // The icon URL and the product and like counts are copied as given, without
                    // checks.
                    productCount = gqlSeller.productCount
                    storeLikeCount = gqlSeller.likeCount
                    // Only the first promotion's title is kept. A null or empty promotion list
                    // gives null.
                    promotionTitle = gqlSeller.promotions?.firstOrNull()?.title /* take the first one */
                }
            } else {
                null
            }
        }
    }
}
