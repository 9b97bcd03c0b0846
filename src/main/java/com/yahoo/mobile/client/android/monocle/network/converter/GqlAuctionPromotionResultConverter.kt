/*
 * Converts an auction promotion result into a search result, building shipment promotions from its
 * tags and shipment promotion filters from its filters. Both lists come independently from the
 * wrapped result, so toSearchResult can be called repeatedly and gives the same output each time.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCShipmentPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCShipmentPromotionFilter
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAuctionPromotionResult

class GqlAuctionPromotionResultConverter(private val gqlResult: GqlAuctionPromotionResult) {
    /**
     * Filters with no name, condition, start or end are dropped. A null filter list yields null
     * rather than an empty list.
     */
    private fun convertShipmentPromotionFilters(): List<MNCShipmentPromotionFilter>? {
        return gqlResult.filters?.mapNotNull { filter ->
            if (filter.name != null
                    && filter.condition != null
                    && filter.start != null
                    && filter.end != null) {

                return@mapNotNull MNCShipmentPromotionFilter.buildShipmentPromotionFilter {
                    name = filter.name
                    // Spaces are removed, so the condition "a, b" is stored as the single string
                    // "a,b". Tag conditions, by contrast, are split into a list.
                    value = filter.condition.replace(" ", "")
                    // A start that is not a whole number, such as "12.5", becomes 0 instead of
                    // failing.
                    startTime = filter.start.toLongOrNull() ?: 0
                    endTime = filter.end.toLongOrNull() ?: 0
                }
            } else {
                return@mapNotNull null
            }
        }
    }

    private fun convertShipmentPromotions(): List<MNCShipmentPromotion>? {
        return gqlResult.tags?.mapNotNull { tag ->
            if (tag.name != null
                && tag.condition != null
                    && tag.start != null
                    && tag.end != null) {
                // Removing spaces before splitting turns "a, b" into ["a", "b"] with no leading
                // blanks.
                val conditionList = tag.condition?.replace(" ", "")?.split(",")
                MNCShipmentPromotion.buildShipmentPromotion {
                    name = tag.name
                    setCondition(conditionList)
                    startTime = tag.start.toLongOrNull() ?: 0
                    endTime = tag.end.toLongOrNull() ?: 0
                }
            } else {
                null
            }
        }
    }

    fun toSearchResult(): MNCSearchResult {
        return MNCSearchResult.Builder()
                .setShipmentPromotions(convertShipmentPromotions())
                .setShipmentPromotionFilters(convertShipmentPromotionFilters())
                .build()
    }
}
