package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/** Adds the custom filters derived from the search result to the ui spec's custom filter options */
fun MNCSearchConditionData.addCustomFiltersForFilterDialog(searchResult: MNCSearchResult) {
    // Works on a copy and assigns it back at the end; every add is guarded by a membership check
    // so repeated calls never duplicate an option.
    val customFilters = uiSpec.customFilterOptions.toMutableList()
    val shipCodeEvents = searchResult.events.filter { it.isShipCode }

    // First ship-code event and first activated ship-code event
    val firstEvent = shipCodeEvents.firstOrNull()
    val firstEventFilter = firstEvent?.let { event ->
        MNCUiFilter.buildUiFilter { customField(event.tag, event.filterValue) }
    }
    if (firstEventFilter != null && firstEventFilter !in customFilters) {
        customFilters.add(firstEventFilter)
    }

    // Despite the name, this picks the first activated ship-code event in list order; it is
    // skipped when it is the same event as firstEvent, so that filter is never built twice.
    val lastActivatedEvent = shipCodeEvents.firstOrNull { it.isActivated }
    if (lastActivatedEvent != null && lastActivatedEvent != firstEvent) {
        val lastEventFilter = MNCUiFilter.buildUiFilter { customField(lastActivatedEvent.tag, lastActivatedEvent.filterValue) }
        if (lastEventFilter !in customFilters) customFilters.add(lastEventFilter)
    }

    val promotionWeightZero = searchResult.crossStorePromotionWeightZero
    // No weight-zero promotion filter is offered when a seller is set, or when the promotion value
    // is null or empty.
    if (!promotionWeightZero.isNullOrEmpty() && !hasSeller) {
        val weightZeroFilter = MNCUiFilter.buildUiFilter {
            customField(
                string(R.string.ymnc_filter_custom_item, promotionWeightZero),
                promotionWeightZero,
                MNCUiFilter.CustomField.PromotionTag
            )
        }
        if (weightZeroFilter !in customFilters) customFilters.add(weightZeroFilter)
    }

    // Shipment promotion filters
    searchResult.shipmentPromotionFilters.filter {
        it.isActive
    }.forEach {
        val promotionFilter = MNCUiFilter.buildUiFilter { customField(it.name, it.value) }
        if (promotionFilter !in customFilters) customFilters.add(promotionFilter)
    }

    uiSpec.customFilterOptions = customFilters
}

val MNCSearchConditionData.isFilterChanged: Boolean
    get() {
        // Builds a fresh default filter set for this condition and compares serialized strings, so
        // order and content of stringFilters decide equality.
        val defaultFilters = MNCUiFilterSet().apply { resetToDefault(this@isFilterChanged) }
        val defaultFilterStrings = defaultFilters.stringFilters()
        val currentFilterStrings = filterSet.stringFilters()

        return currentFilterStrings != defaultFilterStrings
    }

val MNCSearchConditionData.isTimeLeftAsc: Boolean
    get() = filterSet.hasSort(R.id.ymnc_filter_sort_end_time)

/**
 * Returns the short version i13n sort id name
 * For ex: 排序_距離近到遠
 */
val MNCSearchConditionData.i13nSortName: String
    get() {
        val context = ContextRegistry.applicationContext
        val currentSortSet = filterSet.sorts
        // Only the first sort is reported; an empty sort list returns "na" immediately.
        val currentSort = if (currentSortSet.isEmpty()) {
            return "na"
        } else {
            currentSortSet[0]
        }
        val config = MonocleEnvironment.appProperty.filterBarConfig
        // Left labels are indexed in parallel with left ids, so both lists must have matching
        // length and order.
        val leftSortIds = config.getLeftSortIds(this)
        val leftLabels = config.getLeftSortStrings(this, context)

        // Left sort ids
        for (i in leftSortIds.indices) {
            val id = leftSortIds[i]
            if (currentSort.id == id) {
                return "排序_${leftLabels[i]}"
            }
        }

        // Price sort ids
        for (i in config.priceSortIds.indices) {
            if (currentSort.id == config.priceSortIds[i]) {
                // Index 0 of priceSortIds is reported as low-to-high and every other index as
                // high-to-low.
                return "排序_" + if (i == 0) "價格低到高" else "價格高到低"
            }
        }

        val rightSortIds = config.getRightSortIds(this)
        val rightLabels = config.getRightSortStrings(this, context)

        // Right sort ids
        for (i in rightSortIds.indices) {
            val id = rightSortIds[i]
            if (currentSort.id == id) {
                return "排序_${rightLabels[i]}"
            }
        }

        // A sort id found in none of the left, price or right lists is reported as "na".
        return "na"
    }

val MNCSearchConditionData.hasUserGpsLocation: Boolean
    get() = gpsLocation != null && metroLocation != null

/**
 * Returns metro location district.
 */
val MNCSearchConditionData.metroLocationDistrict: String?
    get() = metroLocation?.district

val MNCSearchConditionData.metroLocationCity: String?
    get() = metroLocation?.city

/**
 * Sets the paging offset
 */
fun MNCSearchConditionData.setOffset(offset: Int) {
    this.offset = offset
}

/**
 * Sets the paging limit
 */
fun MNCSearchConditionData.setLimit(limit: Int) {
    this.limit = limit
}

// ================ RULES ================
/**
 * This method decides if a category selector (cluster selector) can be displayed.
 *
 * Cases:
 * 1. choose a category, show a cluster selector
 * 2. choose a cluster, and no keyword, hide a cluster selector
 */
fun MNCSearchConditionData.shouldDisplayClusterSelector(): Boolean =
    hasCategory || !hasCluster || hasKeyword

fun MNCSearchConditionData.shouldDisplayCategoryLabel(): Boolean =
    uiSpec.showCategoryLabel &&
        (hasCategory || (hasCluster && !hasKeyword))

val MNCSearchConditionData.isFilterByMetroExpress: Boolean
    get() = filterSet.hasShipment(R.id.ymnc_filter_shipment_metro)

fun MNCSearchConditionData.qualifiedForFreeShipping(): Boolean =
    filterSet.customs.any {
        it.customField == MNCUiFilter.CustomField.QualifiedForFreeShipping
    }

val MNCSearchConditionData.isFilterChangedExceptSortType: Boolean
    get() {
        val defaultFilters = MNCUiFilterSet().apply { resetToDefault(this@isFilterChangedExceptSortType) }
        // a means an assistant variable
        val a = defaultFilters.stringFilters(MNCUiFilter.Type.Sort)
        val b = defaultFilters.stringFilters()
        // Removes the sort part of the default filter string so only non-sort filters are
        // compared, e.g. "sortA|ship" with sort "sortA|" leaves "ship".
        val defaultFilterStrings = b.replace(a, "")

        // Should be same as above
        val currentFilterStrings = filterSet.stringFilters()
            .replace(filterSet.stringFilters(MNCUiFilter.Type.Sort), "")

        return currentFilterStrings != defaultFilterStrings
    }

/**
 * Returns whether the default merchant sort is active
 */
fun MNCSearchConditionData.isActivatedDefaultSort(): Boolean {
    val defaultMerchantSortId = MonocleEnvironment.appProperty.filterBarConfig.defaultMerchantSortId
    return filterSet.hasSort(defaultMerchantSortId)
}

fun MNCSearchConditionData.isActiveSort(sortId: Int): Boolean {
    return filterSet.sorts.hasFilter(MNCUiFilter.buildUiFilter { id = sortId })
}
