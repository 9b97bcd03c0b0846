/*
 * Holds one product column's header: the product, its price and mask presenters, and a mutable
 * selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Because selected is a constructor property, it takes part in equals and hashCode.
 */
@StabilityInferred(parameters = 0)
data class ProductCompareHeader(
    val product: MNCProduct,
    val pricePresenter: ProductPricePresenter,
    val maskPresenter: ProductMaskPresenter,
    var selected: Boolean = false
)
