package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import java.util.LinkedHashMap

/**
 * Maps each app property to the provider that holds its filter layout; a property missing from the
 * map gets empty configs rather than an error.
 */
internal object  FilterConfigs{


    private val providers: Map<MNCAppProperty, Provider> = mapOf(
        MNCAppProperty.Auction to AuctionFilterConfigsProvider,
        MNCAppProperty.Sas to SasFilterConfigsProvider,
        MNCAppProperty.Yahoo to YahooFilterConfigsProvider,
    )

    /**
     * Location configs of the given app property, or an empty map if it has no provider.
     */
    @JvmStatic
    fun createLocationConfigs(property: MNCAppProperty): LinkedHashMap<String, List<String>> {
        val provider = providers[property]
        // The fallback map is new on each call, so a caller that fills it changes no shared state.
        return provider?.run { locationConfigs }?:LinkedHashMap()
    }

    /**
     * Filter section configs of the given app property, or an empty list if it has no provider.
     */
    @JvmStatic
    fun createSectionConfigs(property: MNCAppProperty):List<FilterSectionConfig> {
        val provider = providers[property]
        return provider?.run { sectionConfigs } ?: emptyList()
    }

    /**
     * Supplies the location and filter section configs for one app property.
     */
    interface Provider{
        val locationConfigs: LinkedHashMap<String, List<String>>
        val sectionConfigs:List<FilterSectionConfig>
    }
}
