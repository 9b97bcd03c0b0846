package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * The data model for presenting the like button on the view.
 */
data class ProductLikeButtonPresentSpec(
    val visible: Boolean,
    val product: MNCProduct)
