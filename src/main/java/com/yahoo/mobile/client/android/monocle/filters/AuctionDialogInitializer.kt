/*
 * Picks the default selections that an auction search's filter dialog starts from. The default
 * sort is chosen from the search conditions in getDefaultSort. Seller rank, seller rating and used
 * condition get fixed all-inclusive defaults, and every other default is inherited from
 * DefaultFilterDialogInitializer. Each default comes from MNCUiFilter.buildUiFilter, given a
 * filter id and a private callback that only sets the builder's display name from a string
 * resource.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.hasUserGpsLocation
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress

object AuctionDialogInitializer : DefaultFilterDialogInitializer() {

    /**
     * Branches are tried in order and the first match wins. A seller search without a keyword
     * sorts newest first, even when metro express and a GPS location also apply. Otherwise metro
     * express with a user location sorts by distance, and a category search sorts by popularity.
     * Anything else falls back to relevance.
     */
    override fun getDefaultSort(searchConditionData: MNCSearchConditionData) = when {
        searchConditionData.hasSeller && !searchConditionData.hasKeyword -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_publish_desc, ::buildPublishDescSort)
        searchConditionData.isFilterByMetroExpress && searchConditionData.hasUserGpsLocation -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_distance_asc, ::buildDistanceSortAsc)
        searchConditionData.hasCategory -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_popularity, ::buildPopularitySort)
        else -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant, ::buildRelevantSortAlt)
    }

    /**
     * This is a custom getter, so buildUiFilter runs again on each read rather than caching one
     * filter.
     */
    override val defaultSellerRank: MNCUiFilter get() = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_seller_rank_all, ::buildSellerRankAll)

    override val defaultSellerRating: MNCUiFilter get() = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_seller_rating_all, ::buildSellerRatingAll)

    override val defaultUsedCondition: MNCUiFilter get() = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_used_cond_all_products, ::buildUsedConditionAll)

    private fun buildPublishDescSort(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_filter_sort_publish_desc)
    }

    private fun buildDistanceSortAsc(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_filter_sort_distance_asc)
    }

    private fun buildPopularitySort(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_filter_sort_popularity_sc)
    }

    private fun buildRelevantSortAlt(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_filter_sort_relevant)
    }

    private fun buildSellerRankAll(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_seller_rank_all)
    }

    private fun buildSellerRatingAll(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_filter_seller_rating_all)
    }

    private fun buildUsedConditionAll(builder: MNCUiFilter.Builder) {
        builder.name = string(R.string.ymnc_used_cond_all_products)
    }
}
