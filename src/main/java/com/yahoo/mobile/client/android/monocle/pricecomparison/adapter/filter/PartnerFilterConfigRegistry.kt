/*
 * Defines the fixed filter layout for partner price comparison and turns it into default filter
 * sets. The sections are built once, on first access, through the filterSections builder. Each
 * section groups option configs under a filter type and a form type. createFilterSet walks these
 * sections to emit one blank default filter per option, and getFormType reads them back to pick
 * the form for a filter type.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionsBuilder
import com.yahoo.mobile.client.android.monocle.filters.filterSections
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

object PartnerFilterConfigRegistry {

    /**
     * Lazy, so the builder runs only on the first read and later reads reuse the same list.
     */
    val sections: List<FilterSectionConfig> by lazy {
        buildSections()
    }

    private fun buildSections(): List<FilterSectionConfig> = filterSections {
        buildFilterSections(this)
    }

    /**
     * The call order here sets the section order: Sort, then PriceRange, then ExcludedKeyword.
     */
    internal fun buildFilterSections(builder: FilterSectionsBuilder) {
        builder.section(
            MNCUiFilter.Type.Sort,
            FilterFormType.SingleChoice
        ) {
            addSortOptions(this)
        }
        builder.section(
            MNCUiFilter.Type.PriceRange,
            FilterFormType.PriceRange
        ) {
            addPriceRangeOption(this)
        }
        builder.section(
            MNCUiFilter.Type.ExcludedKeyword,
            FilterFormType.TextInput
        ) {
            addExcludedKeywordOption(this)
        }
    }

    /**
     * Three options, giving one single-choice section with relevance, ascending price and
     * descending price.
     */
    internal fun addSortOptions(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
        builder.option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_price_asc)
        builder.option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_price_desc)
    }

    internal fun addPriceRangeOption(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
    }

    internal fun addExcludedKeywordOption(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_filter_excluded_keyword, R.id.ymnc_filter_excluded_keyword)
    }

    /**
     * The value starts empty, so each default filter carries no selection.
     */
    private fun applyFilterConfig(config: FilterOptionConfig, builder: MNCUiFilter.Builder) {
        builder.id = config.id
        builder.name = config.displayName
        builder.value = ""
    }

    /**
     * With the three sections above, this adds five default filters: three sort options, one price
     * range and one excluded keyword.
     */
    fun createFilterSet(): MNCPartnerUiFilterSet {
        return MNCPartnerUiFilterSet().apply {
            sections.forEach { section ->
                section.options.forEach { config ->
                    addDefaultFilter(MNCUiFilter.buildUiFilter { applyFilterConfig(config, this) })
                }
            }
        }
    }

    /**
     * A built section always wins. The when covers only types with no section; for example,
     * Provider has none here, so it maps to MultipleChoice.
     */
    fun getFormType(filterType: MNCUiFilter.Type): FilterFormType {
        return sections.find { it.filterType == filterType }?.formType ?: when (filterType) {
            MNCUiFilter.Type.PriceRange -> FilterFormType.PriceRange
            MNCUiFilter.Type.ExcludedKeyword -> FilterFormType.TextInput
            else -> FilterFormType.MultipleChoice
        }
    }
}
