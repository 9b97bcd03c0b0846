/*
 * Sealed base that lists the hooks every search-condition decorator must implement: filter
 * sections, checkbox styling, merchant search, UI spec and filter set. Subclasses must be in this
 * package and module.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

sealed class SearchConditionDecorator {
    /**
     * The returned map is keyed by Int and may be null.
     */
    abstract fun createFilterSectionList(
        conditionData: MNCSearchConditionData,
        filtersConfiguration: MNCUiFilterSet
    ): Map<Int, FilterSectionData>?
    abstract fun decorateFilterOption(checkBox: AppCompatCheckBox, option: FilterOptionData)
    abstract fun decorateSearchMerchant(conditionData: MNCSearchConditionData)
    abstract fun decorateUiSpec(conditionData: MNCSearchConditionData)
    abstract fun decorateFilterSection(
        conditionData: MNCSearchConditionData,
        selectedFilter: MNCUiFilter,
        adapter: FilterSectionAdapter
    )
    abstract fun decorateFilterSet(filterSet: MNCUiFilterSet)
}
