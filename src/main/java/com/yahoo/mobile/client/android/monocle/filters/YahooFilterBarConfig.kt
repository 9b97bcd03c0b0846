/*
 * Configures the Yahoo filter bar, which ignores search conditions for its sorts. It offers one
 * relevance sort on the left and current-price ascending and descending sorts. It has no
 * right-side sorts and always shows the category selector.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

object YahooFilterBarConfig : DefaultFilterBarConfig() {
    /**
     * The conditionData argument is unused, so keyword and non-keyword searches get the same left
     * sort.
     */
    public override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        // Only the "Relevant" sort option is shown
        return arrayOf(R.id.ymnc_filter_sort_relevant)
    }

    public override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        return arrayOf(context.getString(R.string.ymnc_filter_sort_relevant))
    }

    /**
     * These current-price ids pair in order with the generic price labels from
     * getPriceSortStrings.
     */
    public override fun getPriceSortIds(): Array<Int> {
        return arrayOf(
                R.id.ymnc_filter_sort_current_price_asc,
                R.id.ymnc_filter_sort_current_price_desc)
    }

    public override fun getPriceSortStrings(context: Context): Array<String> {
        return arrayOf(
                context.getString(R.string.ymnc_filter_sort_price),
                context.getString(R.string.ymnc_filter_sort_price_desc))
    }

    /**
     * There are no right-side sort options
     */
    public override fun getRightSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        // The method returns an empty, non-null array, and getRightSortStrings is empty too, so
        // the id and label lists stay the same length.
        return arrayOf()
    }

    public override fun getRightSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        return arrayOf()
    }

    /**
     * The category selector is always shown
     */
    public override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData): Boolean {
        return true
    }
}
