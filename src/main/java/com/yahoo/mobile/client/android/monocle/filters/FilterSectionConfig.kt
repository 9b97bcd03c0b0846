/*
 * Holds one filter section: its filter type, form type, ordered options, and whether a new-feature
 * badge shows, which is off by default.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

data class FilterSectionConfig(
    val filterType: MNCUiFilter.Type,
    val formType: FilterFormType,
    val options: List<FilterOptionConfig>,
    val showNewFeatureBadge: Boolean = false
)
