/*
 * Creates the mask spec: the mask shows only for adult products when masking is enabled, and
 * either condition being false leaves it hidden.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

@StabilityInferred(parameters = 1)
class ProductRestrictedMaskPresentSpecFactory {
    fun create(
        product: MNCProduct,
        isMaskEnabled: Boolean
    ): ProductRestrictedMaskPresentSpec {
        val showRestrictedMask = product.isAdultProduct && isMaskEnabled
        return ProductRestrictedMaskPresentSpec(showRestrictedMask = showRestrictedMask)
    }
}
