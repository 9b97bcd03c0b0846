/*
 * Decides which filter sections and options a dialog shows for given search condition data,
 * whether a section layout updates after a selection, and where the custom filter sits.
 * FilterConfigUtils.processFilterVisibility calls shouldShowOption once per filter.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

@StabilityInferred(parameters = 1)
sealed class FilterDialogPresenter {
    abstract fun shouldUpdateSection(filterSectionLayout: FilterSectionLayout,
                                     conditionData: MNCSearchConditionData, selectedUiFilter: MNCUiFilter): Boolean

    abstract fun shouldShowSection(conditionData: MNCSearchConditionData, filterType: MNCUiFilter.Type): Boolean
    abstract fun shouldShowOption(conditionData: MNCSearchConditionData, filter: MNCUiFilter): Boolean

    abstract val customFilterPosition : Int

}
