/*
 * Carries whether a product item should be covered by the restricted mask.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ProductRestrictedMaskPresentSpec(
    val showRestrictedMask: Boolean = false
)
