/*
 * Maps promotion records to promotion models and drops any record that lacks an id, name, property
 * code, URL, activity type, start or end. The seller and the product list for each promotion are
 * built by helper methods from the same record.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.gql.GqlPromotion
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils

class GqlPromotionConverter {

    /**
     * Conversion is handed to UtherProductConverterV3. A null products field gives null here.
     */
    private fun convertProducts(promotion: GqlPromotion): List<MNCProduct>? {
        return promotion.products?.let { UtherProductConverterV3().convertProducts(it) }
    }

    private fun convertSeller(promotion: GqlPromotion): MNCSeller? {
        if(promotion.storeId != null
                && promotion.storeName != null
                && promotion.storeUrl != null) {
            return MNCSeller.buildSeller {
                id = promotion.storeId
                name = promotion.storeName
                url = promotion.storeUrl
                /* do not set remaining fields */
            }
        } else {
            return null
        }
    }

    /**
     * A null input list gives null, and an empty list gives an empty list.
     */
    fun convertPromotions(gqlPromotions: List<GqlPromotion>?): List<MNCPromotion>? {
        return gqlPromotions?.mapNotNull { gqlPromotion ->
            if (gqlPromotion.id != null
                && gqlPromotion.name != null
                && gqlPromotion.propertyCode != null
                && gqlPromotion.url != null
                && gqlPromotion.activityType != null
                && gqlPromotion.startTs != null
                && gqlPromotion.endTs != null) {
                MNCPromotion.buildPromotion {
                    id = gqlPromotion.id
                    title = gqlPromotion.name
                    // The subtitle is not checked, so it may be null.
                    shortDescription = gqlPromotion.subtitle
                    property = gqlPromotion.propertyCode.toProperty()
                    url = gqlPromotion.url
                    activityType = gqlPromotion.activityType
                    startTime = DateTimeUtils.getTimeForISO8601(gqlPromotion.startTs)
                    endTime = DateTimeUtils.getTimeForISO8601(gqlPromotion.endTs)
                    // The seller is null when the store id, name or URL is missing, but the
                    // promotion is still kept.
                    seller = convertSeller(gqlPromotion)
                    // A missing product list becomes an empty mutable list, so products is never
                    // null.
                    products = convertProducts(gqlPromotion)?.toMutableList() ?: mutableListOf()
                    /* do not set other fields */
                }
            } else {
                null
            }
        }
    }
}
