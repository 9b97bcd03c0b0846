/*
 * Holds a row's title text and whether that row is selected.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareRowTitle(
    val rowTitle: String,
    var selected: Boolean = false
)
