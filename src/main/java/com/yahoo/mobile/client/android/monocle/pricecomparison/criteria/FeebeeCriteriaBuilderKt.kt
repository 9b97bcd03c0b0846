/*
 * Extension functions that copy values from an MNCPartnerSearchConditionData onto a
 * FeebeeCriteria, one group of fields per function. Most of them assign directly. applyFilterSet
 * and applyPagination normalise values first and skip empty ones.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

internal fun FeebeeCriteria.applyEncodedTitle(conditionData: MNCPartnerSearchConditionData) {
    encodedTitle = conditionData.encodedTitle
}

internal fun FeebeeCriteria.applyFilterSet(conditionData: MNCPartnerSearchConditionData) {
    conditionData.filterSet.let { filterSet ->
        // Sort criteria
        filterSet.getSorts().firstOrNull()?.let { filter ->
            val sort = when (filter.id) {
                R.id.ymnc_filter_sort_relevant -> FeebeeSort.Relevant
                R.id.ymnc_filter_sort_price_asc -> FeebeeSort.PriceAsc
                R.id.ymnc_filter_sort_price_desc -> FeebeeSort.PriceDesc
                else -> null
            }

            sort?.let { this.sort = it.value }
        }

        // Price range
        filterSet.getPriceRange()?.let {
            // Non-positive bounds count as unset: min 0 and max 500 give minPrice null and
            // maxPrice 500.
            this.minPrice = if (it.minPrice > 0) it.minPrice else null
            this.maxPrice = if (it.maxPrice > 0) it.maxPrice else null
        }

        // Providers
        if (filterSet.getProviders().isNotEmpty()) {
            // The values are joined with commas, e.g. "a" and "b" become "a,b"; an empty list
            // keeps the existing providers.
            providers = filterSet.getProviders().joinToString(",") { it.value }
        }

        // Exclude keywords
        filterSet.getExcludeKeywords()?.value.let {
            // A null or empty keyword value keeps the existing excludeKeywords.
            if (!it.isNullOrEmpty()) {
                excludeKeywords = it
            }
        }
    }
}

internal fun FeebeeCriteria.applyImage(conditionData: MNCPartnerSearchConditionData) {
    image = conditionData.image
}

internal fun FeebeeCriteria.applyKeyword(conditionData: MNCPartnerSearchConditionData) {
    keyword = conditionData.searchableKeyword
}

internal fun FeebeeCriteria.applyPagination(conditionData: MNCPartnerSearchConditionData) {
    // Pages start at 1, so page 0 or below becomes 1; pageSize is passed through unchecked.
    page = conditionData.page.coerceAtLeast(1)
    pageSize = conditionData.pageSize
}

internal fun FeebeeCriteria.applyPrice(conditionData: MNCPartnerSearchConditionData) {
    price = conditionData.price
}

internal fun FeebeeCriteria.applyProductGroupId(conditionData: MNCPartnerSearchConditionData) {
    productGroupId = conditionData.productGroupId
}
