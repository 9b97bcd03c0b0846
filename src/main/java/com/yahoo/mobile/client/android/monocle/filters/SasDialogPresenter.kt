package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

object SasDialogPresenter : DefaultFilterDialogPresenter() {

    // ===================================================================
    // Helpers
    // ===================================================================

    override val customFilterPosition: Int get() {
        // Fixed slot for the custom filter, overriding the default position.
        return 1
    }

    /**
     * The has_campaign option is hidden only when a campaign is already set; every other option,
     * and has_campaign without a campaign, goes through the parent's rules.
     */
    override fun shouldShowOption(conditionData: MNCSearchConditionData, filter: MNCUiFilter): Boolean {
        // Only show has_campaign when there is NO campaign ID.
        if (filter.id == R.id.ymnc_filter_type_has_campaign && conditionData.campaign != null) {
            return false
        }

        return super.shouldShowOption(conditionData, filter)
    }

    /**
     * Updates the section only for an attribute filter whose section starts with an attribute filter
     */
    override fun shouldUpdateSection(filterSectionLayout: FilterSectionLayout, conditionData: MNCSearchConditionData, selectedUiFilter: MNCUiFilter): Boolean {
        // Stays false unless all checks pass: the selected filter and the section's first filter
        // are both attributes, and the section either lacks the selected filter or has nothing
        // selected. A null or empty filters list means no update.
        var shouldUpdate = false

        // First check if the selected filter is an attribute filter
        if (selectedUiFilter.type == MNCUiFilter.Type.Attribute) {
            // Then make sure that the filter at the top of the list is an attribute filter
            filterSectionLayout.filters?.let { filters ->
                filters.firstOrNull()?.let { firstFilter ->
                    if (firstFilter.type == MNCUiFilter.Type.Attribute) {
                        // Update when the section does not contain the selected filter or nothing is selected yet
                        if (!filterSectionLayout.containsOptionFilter(selectedUiFilter) || filterSectionLayout.selectedCount == 0) {
                            shouldUpdate = true
                        }
                    }
                }
            }
        }

        return shouldUpdate
    }
}
