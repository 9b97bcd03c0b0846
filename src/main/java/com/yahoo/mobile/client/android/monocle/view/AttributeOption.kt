/*
 * Wraps a filter with a view type and a mutable checked flag; clusterName cuts the name at any
 * "(", so "Red (12)" gives "Red ".
 */
package com.yahoo.mobile.client.android.monocle.view

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal data class AttributeOption(
    val type: AttributeOptionViewType,
    val filter: MNCUiFilter,
    var isChecked: Boolean = false
) {
    val clusterCount: Int?
        get() = filter.attributeCount

    val clusterName: String
        get() = filter.name.substringBefore("(")
}
