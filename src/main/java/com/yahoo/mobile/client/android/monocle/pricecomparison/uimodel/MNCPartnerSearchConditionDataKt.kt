/*
 * Extension functions that convert between partner and general search conditions and that name the
 * selected sort for tracking. Only the first sort in the filter set is looked up: first among the
 * filter-bar sort ids, then among the price sort ids, falling back to "na". Each conversion copies
 * just keyword, uiSpec and category. Paging is the exception: toSearchConditionData also converts
 * page and pageSize.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel

import com.yahoo.mobile.client.android.monocle.pricecomparison.view.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

fun MNCPartnerSearchConditionData.getI13nSortName(): String {
    val sorts = filterSet.getSorts()
    if (sorts.isEmpty()) {
        return "na"
    }

    val id = sorts[0].id

    val filterBarSortIds = FilterBarConfig.leftSortIds
    val filterBarI13nValues = FilterBarConfig.leftSortI13nValue

    // A match at index i of leftSortIds returns the entry at the same index of leftSortI13nValue.
    for (index in filterBarSortIds.indices) {
        val sortId = filterBarSortIds[index]
        if (id == sortId)
            return filterBarI13nValues[index]
    }

    val priceTextSortIds = FilterBarConfig.priceSortIds
    for (index in priceTextSortIds.indices) {
        val sortId = priceTextSortIds[index]
        if (id == sortId)
            // The first price sort id maps to "PLH" and every later one to "PHL".
            return if (index == 0) "PLH" else "PHL"
    }

    return "na"

}

fun MNCSearchConditionData.toPartnerSearchConditionData(): MNCPartnerSearchConditionData {
    // Fields that are not copied keep their constructor defaults: page 1, pageSize 20 and a new
    // filter set.
    return MNCPartnerSearchConditionData().also {
        it.keyword = keyword
        it.uiSpec = uiSpec
        it.category = category
    }
}

fun MNCPartnerSearchConditionData.toSearchConditionData(): MNCSearchConditionData {
    return MNCSearchConditionData().also {
        it.keyword = keyword
        // Offset is pageSize * (page - 1), so page 1 with pageSize 20 gives offset 0.
        it.offset = pageSize * (page - 1)
        // For example, page 3 with pageSize 20 yields offset 40 and limit 20.
        it.limit = pageSize
        it.uiSpec = uiSpec
        it.category = category
    }
}
