package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

/**
 * List cell: a single product image beside the product details.
 */
internal class MNCListItemViewHolder(view: View) : MNCItemViewHolder(view) {

    @JvmField
    val imageView: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_images)

    init {
        // The whole cell takes click and long click, plus the optional buttons it holds.
        eventHub {
            setClickableViews(itemView)
            setLongClickableViews(itemView)
            likeButton?.let { setClickableViews(it) }
            similarButton?.let { setClickableViews(it) }
            addToCartButton?.let { setClickableViews(it) }
        }
    }
}
