/*
 * Extension that asks the view model for a personal coupon only when the product's dynamic coupon
 * has a product id.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal fun PriceComparisonViewModel.acquirePersonalCoupon(
    product: MNCProduct,
    index: Int
) {
    // 有些產品沒有 dynamic coupon, 所以不能拿
    val productId = product.dynamicCoupon?.productId
    // A null coupon, null id or empty id makes this a no-op, with no error reported.
    if (!productId.isNullOrEmpty()) {
        acquirePersonalCoupon(productId, index)
    }
}
