package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductRatingPresentSpecFactory(
    private val property: MNCAppProperty
) {
    /**
     * The item style decides whether the rating is shown at all; this only leaves out a product
     * that has no rating (score 0) or no rating count.
     */
    fun create(product: MNCProduct): ProductRatingPresentSpec {
        return ProductRatingPresentSpec(
            ratingScore = product.globalRating.takeIf { it > 0f },
            ratingCount = product.ratingCount.takeIf { it > 0 }?.toString()
        )
    }
}
