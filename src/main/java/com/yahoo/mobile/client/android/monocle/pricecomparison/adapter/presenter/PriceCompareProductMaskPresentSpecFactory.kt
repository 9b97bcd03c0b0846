/*
 * Builds the mask spec for a price comparison product. A product that is out of stock gets a spec
 * carrying the replenishment status string, while an in-stock product gets the default spec with
 * no arguments.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpec
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

class PriceCompareProductMaskPresentSpecFactory {
    fun create(product: MNCPriceCompareProduct): ProductMaskPresentSpec {
        return if (!product.isInStock) ProductMaskPresentSpec(
            string(R.string.ymnc_product_status_replenishment)
        ) else ProductMaskPresentSpec()
    }
}
