/*
 * Gives the filter dialog default answers: every option is shown, shouldUpdateSection always
 * answers false, and the custom filter goes at position 2. Only the visibility of the Location,
 * UsedCondition and ProductRating sections depends on the search condition.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

open class DefaultFilterDialogPresenter : FilterDialogPresenter() {

    override val customFilterPosition: Int
        get() = 2

    override fun shouldShowOption(
        conditionData: MNCSearchConditionData,
        filter: MNCUiFilter
    ): Boolean {
        return true
    }

    override fun shouldShowSection(
        conditionData: MNCSearchConditionData,
        filterType: Type
    ): Boolean {
        // Each of the three listed types follows its own uiSpec flag, and every other type is
        // shown.
        return when (filterType) {
            Type.Location -> conditionData.uiSpec.isShowLocationFilter
            Type.UsedCondition -> conditionData.uiSpec.isShowUsedConditionFilters
            Type.ProductRating -> conditionData.uiSpec.isShowProductRatingFilters
            else -> true
        }
    }

    override fun shouldUpdateSection(
        filterSectionLayout: FilterSectionLayout,
        conditionData: MNCSearchConditionData,
        selectedUiFilter: MNCUiFilter
    ): Boolean {
        return false
    }
}
