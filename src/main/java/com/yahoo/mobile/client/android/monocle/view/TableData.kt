/*
 * Bundles a table's header title, headers, rows and UI spec.
 */
package com.yahoo.mobile.client.android.monocle.view

data class TableData(
    var headerTitleData: Any,
    val headers: List<Any>,
    val rows: List<Any>,
    val uiSpec: TableUiSpec
)
