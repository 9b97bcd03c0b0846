/*
 * Applies a like button spec to a list item: the button's visibility follows spec.visible, and the
 * product is attached both to the button as a tag and to the container.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout

internal class ProductLikeButtonPresenter(
    private val spec: ProductLikeButtonPresentSpec
) {

    fun bindTo(holder: MNCItemViewHolder) {
        bindTo(holder.likeButton, holder.container)
    }

    fun bindTo(likeButton: MNCLikeButton?, container: ProductConstraintLayout) {
        // A missing button is skipped, but the container still receives the product below.
        if (likeButton != null) {
            likeButton.visibility = if (spec.visible) View.VISIBLE else View.GONE
            likeButton.setTag(R.id.ymnc_srp_tag_product, spec.product)
        }
        container.setData(spec.product)
    }
}
