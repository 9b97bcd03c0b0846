/*
 * Gives the filter bar a base configuration with no sort choices. Every sort list getter returns
 * an empty array, no left sort feature hint is given, the category selector is enabled and the
 * default merchant sort is by product count. Subclasses override the groups they need, as
 * AuctionFilterBarConfig does for all of them except the feature hint.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

open class DefaultFilterBarConfig : FilterBarConfig() {

    override fun getLeftSortStrings(
        conditionData: MNCSearchConditionData,
        context: Context,
    ): Array<String> {
        return arrayOf()
    }

    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        return arrayOf()
    }

    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData) = true

    /**
     * Returns null, so the left sort group gets no feature hint.
     */
    override fun getLeftSortFeatureHint(conditionData: MNCSearchConditionData): MNCFeatureHintType? {
        return null
    }

    override fun getPriceSortStrings(context: Context): Array<String> {
        return arrayOf()
    }

    override fun getPriceSortIds(): Array<Int> {
        return arrayOf()
    }

    override fun getMerchantSortStrings(context: Context): Array<String> {
        return arrayOf()
    }

    override fun getMerchantSortIds(): Array<Int> {
        return arrayOf()
    }

    override fun getRightSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        return arrayOf()
    }

    override fun getRightSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        return arrayOf()
    }

    /**
     * AuctionFilterBarConfig replaces this with the merchant rating sort.
     */
    override fun getDefaultMerchantSortId(): Int {
        return R.id.ymnc_filter_sort_merchant_product_count_desc
    }
}
