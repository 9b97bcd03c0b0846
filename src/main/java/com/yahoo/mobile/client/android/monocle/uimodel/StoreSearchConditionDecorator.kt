/*
 * Uses default behaviour, except that merchant search updates the filter set with the merchant
 * item-count descending sort filter.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.R

object StoreSearchConditionDecorator : DefaultSearchConditionDecorator() {
    override fun decorateSearchMerchant(conditionData: MNCSearchConditionData) {
        conditionData.filterSet.updateFilter(
            MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_merchant_item_count_desc)
        )
    }
}
