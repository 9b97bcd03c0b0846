/*
 * Binds one similar-product item in the list layout. It works like the grid holder but also shows
 * the product title. Construction inflates the item view, finds its children and registers the
 * item view and like button as clickable through eventHub. bindTo copies product data into the
 * container, image, title, price and top-promo views. The two lateinit factories must be set
 * before the first bindTo, or an UninitializedPropertyAccessException is thrown. Selection mode
 * swaps the checkbox in for the like button.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout

internal class MNCSimilarProductListViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_similar_product_list)) {

    private val containerView: ProductConstraintLayout = itemView.findViewById(R.id.ymnc_similar_product_item_container)
    private val likeButton: MNCLikeButton = itemView.findViewById(R.id.ymnc_similar_product_item_like)
    private val priceView: TextView = itemView.findViewById(R.id.ymnc_similar_product_item_price)
    private val imageView: MNCUriImageView = itemView.findViewById(R.id.ymnc_similar_product_item_image)
    private val topPromoImageView: MNCUriImageView =
        itemView.findViewById(R.id.ymnc_similar_product_item_top_promo_image)
    private val titleView: TextView = itemView.findViewById(R.id.ymnc_similar_product_item_title)
    private val checkbox: MaterialButton = itemView.findViewById(R.id.ymnc_similar_product_checkbox)

    init {
        // Registration happens once per holder, so recycling the holder for another product does
        // not repeat it.
        eventHub { setClickableViews(itemView, likeButton) }
    }

    /**
     * Assigned by whoever creates the holder and read on every bindTo call.
     */
    internal lateinit var pricePresentSpecFactory: ProductPricePresentSpecFactory

    internal lateinit var topPromoImagePresentSpecFactory: ProductTopPromoImagePresentSpecFactory

    fun bindTo(product: MNCProduct) {
        containerView.setData(product)
        imageView.loadImage(product.defaultImageUrl)
        titleView.text = product.title
        // Each bind builds a new spec and presenter from the product, so a recycled holder shows
        // only the current product's price.
        pricePresentSpecFactory
            .create(product)
            .let(::ProductPricePresenter)
            .bindTo(priceView)
        topPromoImagePresentSpecFactory
            .create(product)
            .let(::ProductTopPromoImagePresenter)
            .bindTo(topPromoImageView)
        // The like button is hidden for combo packs. setIsInSelectionMode writes the same
        // visibility, and the later call decides the result.
        likeButton.isVisible = !product.isComboPack
    }

    val isLiked: Boolean
        get() = likeButton.isLiked

    fun setIsInSelectionMode(isEnabled: Boolean) {
        checkbox.isVisible = isEnabled
        // Turning selection mode off shows the like button even for a combo pack, until bindTo
        // runs again.
        likeButton.isVisible = !isEnabled
    }

    fun setIsSelected(isSelected: Boolean) {
        // The selected state of the MaterialButton, not a checked state, marks the item as chosen.
        checkbox.isSelected = isSelected
    }
}
