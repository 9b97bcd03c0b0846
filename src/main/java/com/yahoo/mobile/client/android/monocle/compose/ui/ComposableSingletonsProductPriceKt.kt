/*
 * Keeps a single stored composable lambda that renders ProductPrice from a hard-coded
 * ProductPricePresentSpec, so every call reuses the same lambda and the same sample values.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpec

object ComposableSingletonsProductPriceKt {
    /**
     * The spec sets hasDiscount to true and supplies both price and oriPrice, plus an
     * estimatedPriceText suffix.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ProductPrice(
            ProductPricePresentSpec(
                price = "\$2,052",
                estimatedPriceText = "起",
                oriPrice = "\$2850",
                hasDiscount = true
            )
        )
    }
}
