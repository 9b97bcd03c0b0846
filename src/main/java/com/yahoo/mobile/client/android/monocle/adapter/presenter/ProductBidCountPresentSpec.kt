/*
 * Carries a cell's count label; a null text means the label is hidden.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ProductBidCountPresentSpec(
    val text: String? = null,
)
