/*
 * Accumulates filter sections in call order. Each section call runs its options block on a fresh
 * FilterOptionsBuilder, then stores the resulting list with the type, form and badge flag. build
 * returns the backing list, not a copy.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class FilterSectionsBuilder {

    private val sections = mutableListOf<FilterSectionConfig>()

    fun build(): List<FilterSectionConfig> = sections

    fun section(
        filterType: MNCUiFilter.Type,
        formType: FilterFormType,
        showNewFeatureBadge: Boolean = false,
        initOptions: FilterOptionsBuilder.() -> Unit
    ) {
        val builder = FilterOptionsBuilder()
        builder.initOptions()

        val options = builder.build()
        sections.add(FilterSectionConfig(filterType, formType, options, showNewFeatureBadge))
    }
}
