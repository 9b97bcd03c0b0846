/*
 * Supplies three sample ProductRatingsAndSalesPresentSpec values for Compose previews: one with
 * sales count, rating and rating count, one with rating data only, and one with sales count only.
 * A preview using this provider renders once for each combination.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRatingsAndSalesPresentSpec

internal class RatingAndSalesSpecPreviewProvider : PreviewParameterProvider<ProductRatingsAndSalesPresentSpec> {
    override val values: Sequence<ProductRatingsAndSalesPresentSpec>
        get() = sequenceOf(
            ProductRatingsAndSalesPresentSpec(
                salesCount = 1200,
                rating = 4.5f,
                ratingCount = 507
            ),
            ProductRatingsAndSalesPresentSpec(
                rating = 4.5f,
                ratingCount = 507
            ),
            ProductRatingsAndSalesPresentSpec(
                salesCount = 1200
            )
        )
}
