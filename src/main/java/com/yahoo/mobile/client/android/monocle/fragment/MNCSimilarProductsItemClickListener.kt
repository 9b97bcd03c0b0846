/*
 * Handles clicks in the similar-products list and ignores any click whose data is not a product. A
 * click on the like button logs the like with the holder's current liked state. Any other click
 * toggles the product's selection while in selection mode. Outside selection mode it opens the
 * product page and logs the click.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal class MNCSimilarProductsItemClickListener(private val fragment: MNCSimilarProductsFragment) : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
        val product = event.data as? MNCProduct ?: return
        val holder = event.holder
        if (event.view.id == R.id.ymnc_similar_product_item_like) {
            when (holder) {
                is MNCSimilarProductListViewHolder -> {
                    fragment.tracker.logProductLiked(fragment.conditionData, product, holder.isLiked)
                }
                is MNCSimilarProductGridViewHolder -> {
                    fragment.tracker.logProductLiked(fragment.conditionData, product, holder.isLiked)
                }
                else -> {
                    // No-op
                }
            }
        } else {
            if (fragment.isInSelectionMode) {
                // The lambda gets the resulting selected state and writes it to this holder's
                // adapter position.
                fragment.toggleProductSelectedState(product) { setProductSelected(fragment, holder, it) }
            } else {
                fragment.searchPerformListener?.showProductItemPage(product)
                // The holder's adapter position is converted through getProductPosition and logged
                // with the total product count.
                fragment.tracker.logItemClicked(fragment.conditionData, product, fragment.adapter.getProductPosition(holder.adapterPosition), fragment.adapter.productCount)
            }
        }
    }

    private fun setProductSelected(fragment: MNCSimilarProductsFragment, holder: RecyclerView.ViewHolder, isSelected: Boolean) {
        fragment.adapter.setIsSelected(holder.adapterPosition, isSelected)
    }
}
