/*
 * Shows one compare product as an image, loading the product's default image URL on each bind. The
 * image view is found lazily, but the init block reads it to register it as the clickable view.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class CompareProductsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_floating_compare_product_item)) {
    val imageView: MNCUriImageView by lazy { itemView.findViewById(R.id.ymnc_srp_compare_product_image) }
    init {
        // Reading imageView here forces the lazy lookup during construction.
        eventHub {
            setClickableViews(imageView)
        }
    }

    fun bindTo(product: MNCProduct) {
        imageView.loadImage(product.defaultImageUrl)
    }
}
