/*
 * Builds a coupon row's display spec from a product and the search UI settings.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

class CouponDdPresentSpecFactory {

    fun create(product: MNCProduct, uiSpec: MNCSearchUiSpec): CouponDdPresentSpec {
        return CouponDdPresentSpec(product.images,
                product.events.first().shortDescription,
                uiSpec.isRestrictedMaskEnabled)
    }
}
