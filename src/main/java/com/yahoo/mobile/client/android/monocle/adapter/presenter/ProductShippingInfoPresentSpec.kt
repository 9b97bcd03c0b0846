/*
 * Holds optional shipping-info text for a product item in a mutable field.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class ProductShippingInfoPresentSpec(
    var text: String? = null
)
