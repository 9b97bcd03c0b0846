/*
 * Holds the table's header title state, which shows identical spec values by default.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class ProductCompareHeaderTitle(
    var showSameSpecValues: Boolean = true
)
