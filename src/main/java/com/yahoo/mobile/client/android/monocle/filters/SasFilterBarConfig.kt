/*
 * Configures the SAS filter bar's sort options and category selector from the current search
 * conditions. Each id method has a strings counterpart that branches on the same conditions and
 * builds its list in the same order and length. The right side is the exception: its id depends on
 * the store or seller flag, while its label never changes.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

object SasFilterBarConfig : DefaultFilterBarConfig() {
    public override fun getLeftSortFeatureHint(conditionData: MNCSearchConditionData): MNCFeatureHintType? {
        // The hint is offered only under the same flag that makes getLeftSortIds append the global
        // rating sort.
        return if (conditionData.uiSpec.isShowProductRatingFilters) MNCFeatureHintType.GlobalRatingSort else null
    }

    public override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        // A mutable list is used so the rating sort can be appended below. For example, a keyword
        // search with rating filters shown yields three ids: relevant, publish_desc,
        // global_rating. Without a keyword, composite comes first instead of relevant.
        val leftSortIds = if (!conditionData.keyword.isNullOrEmpty()) {
            mutableListOf(
                    R.id.ymnc_filter_sort_relevant,
                    R.id.ymnc_filter_sort_publish_desc)
        } else {
            mutableListOf(
                    R.id.ymnc_filter_sort_composite,
                    R.id.ymnc_filter_sort_publish_desc)
        }

        if (conditionData.uiSpec.isShowProductRatingFilters) {
            leftSortIds.add(R.id.ymnc_filter_sort_global_rating)
        }

        return leftSortIds.toTypedArray()
    }

    public override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        // This follows getLeftSortIds branch for branch, using the v2 relevant label, so each
        // label sits at the same index as its id.
        val leftSortStrings = if (!conditionData.keyword.isNullOrEmpty()) {
            mutableListOf(
                    context.getString(R.string.ymnc_filter_sort_relevant_v2),
                    context.getString(R.string.ymnc_filter_sort_publish_desc))
        } else {
            mutableListOf(
                    context.getString(R.string.ymnc_filter_sort_composite),
                    context.getString(R.string.ymnc_filter_sort_publish_desc))
        }

        if (conditionData.uiSpec.isShowProductRatingFilters) {
            leftSortStrings.add(context.getString(R.string.ymnc_filter_sort_global_rating))
        }

        return leftSortStrings.toTypedArray()
    }

    public override fun getPriceSortIds(): Array<Int> {
        return arrayOf(
                R.id.ymnc_filter_sort_price_asc,
                R.id.ymnc_filter_sort_price_desc)
    }

    public override fun getPriceSortStrings(context: Context): Array<String> {
        return arrayOf(
                context.getString(R.string.ymnc_filter_sort_price),
                context.getString(R.string.ymnc_filter_sort_price_desc))
    }

    public override fun getRightSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        // Store or seller searches get the sales-volume id and all others get the sales id. Both
        // cases return exactly one element, matching the single label from getRightSortStrings.
        return if (conditionData.isInStoreOrSeller) {
            arrayOf(R.id.ymnc_filter_sort_sales_volume)
        } else {
            arrayOf(R.id.ymnc_filter_sort_sales)
        }
    }

    public override fun getRightSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        return arrayOf(context.getString(R.string.ymnc_filter_sort_sales_v2))
    }

    public override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData): Boolean {
        // Store, seller and campaign searches show the selector whether or not there is a keyword.
        // A category or cluster search shows it only when there is no keyword.
        return conditionData.isInStoreOrSeller || (conditionData.isInCategoryOrCluster() && !conditionData.hasKeyword) || conditionData.hasCampaign
    }
}
