/*
 * Supplies the labels and ids for the sort choices in an auction search's filter bar, overriding
 * each list that DefaultFilterBarConfig leaves empty. Each getXStrings method returns display text
 * and its matching getXIds method returns filter ids. The two must keep the same length and order,
 * since entry i of one labels entry i of the other. The left group depends on the search
 * conditions, while the price, merchant and right groups are fixed.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.hasUserGpsLocation
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress

object AuctionFilterBarConfig : DefaultFilterBarConfig() {

    override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        val leftSortStrings: Array<String>

        // Metro express with a user location puts distance first. Otherwise a biddable type filter
        // appends the bid count sort, and the plain list has four entries. These branches and
        // their order must mirror getLeftSortIds exactly.
        if (conditionData.isFilterByMetroExpress && conditionData.hasUserGpsLocation) {
            leftSortStrings = arrayOf(
                context.getString(R.string.ymnc_filter_sort_distance_asc),
                context.getString(R.string.ymnc_filter_sort_relevant_v2),
                context.getString(R.string.ymnc_filter_sort_publish_desc),
                context.getString(R.string.ymnc_filter_sort_ranking),
                context.getString(R.string.ymnc_filter_sort_end_time))
        } else if (conditionData.filterSet.hasType(R.id.ymnc_filter_type_biddable)) {
            leftSortStrings = arrayOf(
                context.getString(R.string.ymnc_filter_sort_relevant_v2),
                context.getString(R.string.ymnc_filter_sort_publish_desc),
                context.getString(R.string.ymnc_filter_sort_ranking),
                context.getString(R.string.ymnc_filter_sort_end_time),
                context.getString(R.string.ymnc_filter_sort_bid_count_desc))
        } else {
            leftSortStrings = arrayOf(
                context.getString(R.string.ymnc_filter_sort_relevant_v2),
                context.getString(R.string.ymnc_filter_sort_publish_desc),
                context.getString(R.string.ymnc_filter_sort_ranking),
                context.getString(R.string.ymnc_filter_sort_end_time))
        }

        // Store, seller and category searches drop the relevance entry. The string is matched by
        // its resolved text, and only the first equal entry is removed. Example: metro express
        // with GPS plus a category gives distance, newest, ranking and end time.
        if (conditionData.isInStoreOrSeller || conditionData.hasCategory) {
            val mutableLeftSortStrings = leftSortStrings.toMutableList()
            mutableLeftSortStrings.remove(context.getString(R.string.ymnc_filter_sort_relevant_v2))
            return mutableLeftSortStrings.toTypedArray()
        }

        return leftSortStrings
    }

    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        val leftSortIds: Array<Int>

        // Uses the same branches as getLeftSortStrings, in the same order, so each id lines up
        // with its label.
        if (conditionData.isFilterByMetroExpress && conditionData.hasUserGpsLocation) {
            leftSortIds = arrayOf(
                R.id.ymnc_filter_sort_distance_asc,
                R.id.ymnc_filter_sort_relevant,
                R.id.ymnc_filter_sort_publish_desc,
                R.id.ymnc_filter_sort_product_ranking,
                R.id.ymnc_filter_sort_end_time)
        } else if (conditionData.filterSet.hasType(R.id.ymnc_filter_type_biddable)) {
            leftSortIds = arrayOf(
                R.id.ymnc_filter_sort_relevant,
                R.id.ymnc_filter_sort_publish_desc,
                R.id.ymnc_filter_sort_product_ranking,
                R.id.ymnc_filter_sort_end_time,
                R.id.ymnc_filter_sort_bid_count_desc)
        } else {
            leftSortIds = arrayOf(
                R.id.ymnc_filter_sort_relevant,
                R.id.ymnc_filter_sort_publish_desc,
                R.id.ymnc_filter_sort_product_ranking,
                R.id.ymnc_filter_sort_end_time)
        }

        if (conditionData.isInStoreOrSeller || conditionData.hasCategory) {
            val mutableLeftSortIds = leftSortIds.toMutableList()
            // MutableList.remove takes the element here, not an index, so the relevance id value
            // itself is removed. This keeps the list parallel with the trimmed strings.
            mutableLeftSortIds.remove(R.id.ymnc_filter_sort_relevant)
            return mutableLeftSortIds.toTypedArray()
        }

        return leftSortIds
    }

    /**
     * Matches the inherited answer, so the category selector is shown for every auction search.
     */
    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData): Boolean = true

    override fun getPriceSortStrings(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_price),
            context.getString(R.string.ymnc_filter_sort_price_desc)
        )
    }

    /**
     * Lists ascending then descending current price, matching the two labels from
     * getPriceSortStrings.
     */
    override fun getPriceSortIds(): Array<Int> {
        return arrayOf(
            R.id.ymnc_filter_sort_current_price_asc,
            R.id.ymnc_filter_sort_current_price_desc
        )
    }

    override fun getMerchantSortStrings(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_rating_count_desc2),
            context.getString(R.string.ymnc_filter_sort_product_count_desc),
            context.getString(R.string.ymnc_filter_sort_like_count_desc),
        )
    }

    /**
     * Lists rating, product count and like count in the order of getMerchantSortStrings. The first
     * one is also what getDefaultMerchantSortId returns.
     */
    override fun getMerchantSortIds(): Array<Int> {
        return arrayOf(
            R.id.ymnc_filter_sort_merchant_rating_desc,
            R.id.ymnc_filter_sort_merchant_product_count_desc,
            R.id.ymnc_filter_sort_merchant_like_count_desc,
        )
    }

    override fun getRightSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_popularity_sc),
        )
    }

    /**
     * Returns a single popularity sort whatever the conditions, paired with the one label from
     * getRightSortStrings.
     */
    override fun getRightSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        return arrayOf(
            R.id.ymnc_filter_sort_popularity,
        )
    }

    override fun getDefaultMerchantSortId(): Int {
        return R.id.ymnc_filter_sort_merchant_rating_desc
    }

}
