package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Rating star score and rating count of a product item. A null field means the view is hidden
 * (see ProductRatingPresenter).
 */
data class ProductRatingPresentSpec(
    val ratingScore: Float? = null,
    val ratingCount: String? = null
)
