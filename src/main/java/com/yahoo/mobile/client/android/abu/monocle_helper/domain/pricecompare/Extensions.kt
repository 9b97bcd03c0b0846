/*
 * Null-safe shortcuts that read the dynamic coupon of a product's EC product.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

fun MNCPriceCompareProduct.ecDynamicCouponId(): String? = ecProduct?.dynamicCoupon?.productId

/**
 * A missing EC product yields false.
 */
fun MNCPriceCompareProduct.hasECDynamicCoupon(): Boolean = ecProduct?.hasDynamicCoupon() ?: false
