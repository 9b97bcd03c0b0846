/*
 * Describes what a product cell's bottom row offers: two action values that default to -1, flags
 * for the like, similar, source, more, add-to-cart and bottom-right views, an optional factory for
 * that bottom-right view, and the product itself.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

@StabilityInferred(parameters = 0)
data class ProductBottomActionPresentSpec(
    val bottomRightAction: Int = -1,
    val bottomCenterAction: Int = -1,
    val showLikeButton: Boolean = false,
    val showSimilarButton: Boolean = false,
    val showSourceButton: Boolean = false,
    val showMoreButton: Boolean = false,
    val showAddToCartButton: Boolean = false,
    val showBottomRightView: Boolean = false,
    val bottomRightViewFactory: IMNCExtraViewFactory? = null,
    val product: MNCProduct? = null,
)
