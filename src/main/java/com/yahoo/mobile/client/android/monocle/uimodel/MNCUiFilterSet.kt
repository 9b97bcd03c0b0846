package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils

/**
 * Builds one comma-separated string of every selected filter, grouped by type in a fixed order.
 * Each entry is "title-value". Price range is "title-min-max", for example "T-100-500". Cluster
 * and attribute entries are the bare value with no title.
 */
@Suppress("CyclomaticComplexMethod")
internal fun MNCUiFilterSet.stringFilters(): String {
    // Each entry appends a trailing comma. The final substringBeforeLast strips the last one. With
    // no filters the string stays empty, and substringBeforeLast returns it unchanged.
    var result = ""
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Type).let { title ->
        types.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.UsedCondition).let { title ->
        usedConditions.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Source).let { title ->
        sources.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Sort).let { title ->
        sorts.forEach {
            result += "$title-${it.value},"
        }
    }

    // A null priceRange adds nothing. A set range always writes both bounds, even if one of them
    // is null.
    priceRange?.let {
        FilterConfigUtils.getTitle(MNCUiFilter.Type.PriceRange).let { title ->
            val min = it.minPrice
            val max = it.maxPrice
            result += "$title-$min-$max,"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Event).let { title ->
        events.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Biding).let { title ->
        bidingFilters.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Payment).let { title ->
        payments.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Shipment).let { title ->
        shipments.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.Location).let { title ->
        locations.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.SellerRank).let { title ->
        sellerRanks.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.SellerRating).let { title ->
        sellerRatings.forEach {
            result += "$title-${it.value},"
        }
    }
    FilterConfigUtils.getTitle(MNCUiFilter.Type.ProductRating).let { title ->
        productRatings.forEach {
            result += "$title-${it.value},"
        }
    }

    // At most one cluster, written without a title prefix.
    cluster?.let {
        result += it.value
        result += ","
    }

    attributes.forEach {
        result += it.value
        result += ","
    }

    FilterConfigUtils.getTitle(MNCUiFilter.Type.Custom).let { title ->
        customs.forEach {
            result += "$title-${it.value},"
        }
    }

    // Drops only the final separator. Commas inside values are kept, so a value containing a comma
    // cannot be split back apart reliably.
    return result.substringBeforeLast(',')
}

/**
 * Same format as the overall version, restricted to one filter type. Types without a branch, such
 * as UsedCondition, Event and None, give an empty string.
 */
@Suppress("CyclomaticComplexMethod")
internal fun MNCUiFilterSet.stringFilters(filterType: MNCUiFilter.Type): String {
    var result = ""
    // The title is looked up once up front, even for branches that never use it.
    val title = FilterConfigUtils.getTitle(filterType)
    when (filterType) {
        MNCUiFilter.Type.Type -> types.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Source -> sources.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Sort -> sorts.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.PriceRange -> priceRange?.let { range ->
            val min = range.minPrice
            val max = range.maxPrice
            result += "$title-$min-$max,"
        }

        MNCUiFilter.Type.Biding -> bidingFilters.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Payment -> payments.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Shipment -> shipments.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Location -> locations.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.SellerRank -> sellerRanks.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.SellerRating -> sellerRatings.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.ProductRating -> productRatings.forEach {
            result += "$title-${it.value},"
        }

        MNCUiFilter.Type.Cluster -> cluster?.let {
            result += it.value
            result += ","
        }

        MNCUiFilter.Type.Attribute -> attributes.forEach {
            result += it.value
            result += ","
        }

        // Custom values here are written without the title prefix, unlike the overall version, so
        // the two outputs for customs differ.
        MNCUiFilter.Type.Custom -> customs.forEach {
            result += it.value
            result += ","
        }

        else -> {}
    }

    // Removes the trailing comma. An empty result is returned unchanged.
    return result.substringBeforeLast(',')
}
