/*
 * Holds one row's title, its cell items and a mutable visibility flag that defaults to true.
 */
package com.yahoo.mobile.client.android.monocle.view

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class TableRowData(
    val rowTitleData: Any,
    val rowItems: List<Any>,
    var visible: Boolean = true
)
