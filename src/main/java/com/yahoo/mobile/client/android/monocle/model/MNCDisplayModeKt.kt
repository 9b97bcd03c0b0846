package com.yahoo.mobile.client.android.monocle.model

/**
 * Get number of grid rows to show in the list.
 */
internal fun MNCDisplayMode.getSpanCount() =
    when (this) {
        // Grid shows two items per row; List and any other mode use one.
        MNCDisplayMode.Grid -> 2
        else -> 1
    }
