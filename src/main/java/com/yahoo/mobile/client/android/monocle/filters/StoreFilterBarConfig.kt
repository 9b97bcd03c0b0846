/*
 * Supplies the store search filter bar's sort options as parallel arrays of view ids and display
 * strings: left, right, merchant and price groups. The id and string arrays of a group pair by
 * index, so when adding, removing or reordering an option, both arrays need the same change.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

object StoreFilterBarConfig : DefaultFilterBarConfig() {

    override fun getDefaultMerchantSortId(): Int = R.id.ymnc_filter_sort_merchant_rating_average_desc

    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        // Ignores conditionData, so every search gets these four options, matched in order by the
        // four strings below.
        return arrayOf(R.id.ymnc_filter_sort_relevant, R.id.ymnc_filter_sort_product_rating_count, R.id.ymnc_filter_sort_product_rating, R.id.ymnc_filter_sort_publish_desc)
    }

    override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        // The relevance option uses the v2 string, while its id has no v2 suffix.
        return arrayOf(context.getString(R.string.ymnc_filter_sort_relevant_v2),
                context.getString(R.string.ymnc_filter_sort_product_rating_count),
                context.getString(R.string.ymnc_filter_sort_product_rating),
                context.getString(R.string.ymnc_filter_sort_publish_desc))
    }

    override fun getMerchantSortIds(): Array<Int> {
        // Three merchant sorts; the first matches getDefaultMerchantSortId.
        return arrayOf(R.id.ymnc_filter_sort_merchant_rating_average_desc,
                R.id.ymnc_filter_sort_merchant_item_count_desc,
                R.id.ymnc_filter_sort_merchant_rating_count_desc)
    }

    override fun getMerchantSortStrings(context: Context): Array<String> {
        return arrayOf(context.getString(R.string.ymnc_filter_sort_rating_average_desc),
                context.getString(R.string.ymnc_filter_sort_product_count_desc),
                context.getString(R.string.ymnc_filter_sort_rating_count_desc))

    }

    override fun getPriceSortIds(): Array<Int> {
        // Ascending first, then descending, matching the two strings below.
        return arrayOf(R.id.ymnc_filter_sort_price_asc, R.id.ymnc_filter_sort_price_desc)
    }

    override fun getPriceSortStrings(context: Context): Array<String> {
        return arrayOf(context.getString(R.string.ymnc_filter_sort_price), context.getString(R.string.ymnc_filter_sort_price_desc))
    }

    override fun getRightSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        // A single popularity option, used whatever the search conditions are.
        return arrayOf(R.id.ymnc_filter_sort_popularity_sc)
    }

    override fun getRightSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        return arrayOf(context.getString(R.string.ymnc_filter_sort_popularity_sc))
    }

    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData): Boolean {
        // The category selector is shown for every search.
        return true
    }

}
