/*
 * Applies a ProductBottomActionPresentSpec to one item's views. The holder overload takes the
 * views out of MNCItemViewHolder and passes them to the view overload, which fills the two
 * placeholders with the spec's ids and sets each button's visibility. Null buttons are skipped, so
 * callers can leave out views they lack.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View

import androidx.constraintlayout.widget.Placeholder
import androidx.core.view.isVisible

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

internal class ProductBottomActionPresenter(
    private val spec: ProductBottomActionPresentSpec
) {
    fun bindTo(holder: MNCItemViewHolder) {
        bindTo(
            holder.bottomRightAction,
            holder.bottomCenterAction,
            holder.similarButton,
            holder.likeButton,
            holder.sourceButton,
            holder.moreButton,
            holder.addToCartButton,
            holder.bottomRightButton,
        )
    }

    fun bindTo(
        bottomRightAction: Placeholder,
        bottomCenterAction: Placeholder,
        similarButton: View? = null,
        likeButton: View? = null,
        sourceButton: View? = null,
        moreButton: View? = null,
        addToCartButton: View? = null,
        bottomRightButton: View? = null,
    ) {
        bottomRightAction.setContentId(spec.bottomRightAction)
        // The content description gets the numeric view id as text, not a readable label.
        bottomRightAction.contentDescription = spec.bottomRightAction.toString()
        bottomCenterAction.setContentId(spec.bottomCenterAction)
        similarButton?.isVisible = spec.showSimilarButton
        likeButton?.isVisible = spec.showLikeButton
        sourceButton?.isVisible = spec.showSourceButton
        moreButton?.isVisible = spec.showMoreButton
        addToCartButton?.isVisible = spec.showAddToCartButton
        bottomRightButton?.let {
            // The view is made visible whenever the spec asks for it, even when the factory or
            // product is null and nothing gets bound.
            val isShowBottomRightView = if (spec.showBottomRightView) {
                val factory = spec.bottomRightViewFactory
                val data = spec.product
                if (data != null && factory != null) {
                    factory.bindView(bottomRightButton, data)
                }
                true
            } else {
                false
            }
            bottomRightButton.isVisible = isShowBottomRightView
        }
    }
}
