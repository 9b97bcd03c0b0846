/*
 * Wraps a UI filter as a selectable attribute option, deriving a cluster count that falls back to
 * zero and a display name cut at the first parenthesis.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.filters.config.FilterColorConfigV2

data class AttributeOption(
    val type: AttributeOptionType,
    val filter: MNCUiFilter,
    val filterColorConfig: FilterColorConfigV2? = null,
    var isSelected: Boolean = false,
) {
    val clusterCount: Int
        get() = filter.attributeCount ?: 0

    /**
     * For example, "Red(12)" gives "Red"; a name without "(" is returned whole.
     */
    val clusterName: String
        get() = filter.name.substringBefore("(")
}
