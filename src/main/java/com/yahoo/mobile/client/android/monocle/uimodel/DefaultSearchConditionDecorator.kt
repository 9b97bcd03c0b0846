/*
 * Gives a do-nothing body to each of the SearchConditionDecorator hooks it overrides, so a
 * subclass such as AuctionSearchConditionDecorator replaces only the hooks it needs.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox

import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

open class DefaultSearchConditionDecorator: SearchConditionDecorator() {

    override fun decorateUiSpec(conditionData: MNCSearchConditionData) {
        // No op
    }

    override fun decorateFilterSet(filterSet: MNCUiFilterSet) {
        // No op
    }

    override fun decorateSearchMerchant(conditionData: MNCSearchConditionData) {
        // No op
    }

    override fun decorateFilterOption(
        checkBox: AppCompatCheckBox,
        option: FilterOptionData
    ) {
       // No op
    }

    override fun decorateFilterSection(
        conditionData: MNCSearchConditionData,
        selectedFilter: MNCUiFilter,
        adapter: FilterSectionAdapter
    ) {
       // No op
    }

    override fun createFilterSectionList(
        conditionData: MNCSearchConditionData,
        filtersConfiguration: MNCUiFilterSet
    ): Map<Int, FilterSectionData>? {
        // Null rather than an empty map; AuctionSearchConditionDecorator overrides this to return
        // an empty map instead.
        return null
    }
}
