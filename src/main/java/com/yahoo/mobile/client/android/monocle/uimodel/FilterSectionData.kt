/*
 * Holds one filter section: its filter type, title and filter list, plus defaulted flags for
 * opening, row columns and a badge.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

data class FilterSectionData(var type: MNCUiFilter.Type,
                            var title: String,
                            var uiFilters: List<MNCUiFilter>,
                            var isTargetToOpen: Boolean = false,
                            var rowColumns: Int = 2,
                            val showNewFeatureBadge: Boolean = false)
