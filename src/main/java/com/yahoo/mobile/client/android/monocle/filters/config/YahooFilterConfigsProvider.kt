/*
 * Supplies FilterConfigs with the filter layout for MNCAppProperty.Yahoo: an empty location map
 * and three sections, Sort, Source and PriceRange. As in the Sas provider, both values come from
 * custom getters, so each read builds a new map or list instead of returning a stored one.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import com.yahoo.mobile.client.android.monocle.filters.filterSections
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import java.util.LinkedHashMap

internal object  YahooFilterConfigsProvider : FilterConfigs.Provider{

    /**
     * A new empty map on each read, so createLocationConfigs returns nothing to show for Yahoo.
     */
    override val locationConfigs: LinkedHashMap<String, List<String>>
        get() = linkedMapOf()

    override val sectionConfigs: List<FilterSectionConfig>
        get() = filterSections {
        // Reuses three of the Sas provider's sort ids but declares price descending before price
        // ascending.
        section(
            MNCUiFilter.Type.Sort,
            FilterFormType.SingleChoice
        ){
            option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
            option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_price_desc)
            option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_price_asc)
        }

        // Source is the only section here that the Sas provider does not declare.
        section(
            MNCUiFilter.Type.Source,
            FilterFormType.MultipleChoice
        ){
            option(R.string.ymnc_filter_source_shopping, R.id.ymnc_filter_source_shopping)
            option(R.string.ymnc_filter_source_store, R.id.ymnc_filter_source_store)
            option(R.string.ymnc_filter_source_auction, R.id.ymnc_filter_source_auction)
        }
        section(
            MNCUiFilter.Type.PriceRange,
            FilterFormType.PriceRange
        ){
            option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
        }
    }

}
