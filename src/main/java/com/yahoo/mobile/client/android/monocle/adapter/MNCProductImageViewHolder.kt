/*
 * Holds one carousel cell: the constructor inflates the item layout, looks up its MNCUriImageView,
 * and registers the whole item view with eventHub for both clicks and long clicks.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class MNCProductImageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_image)) {

    val imageView: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_image)

    init {
        eventHub {
            setClickableViews(itemView)
            setLongClickableViews(itemView)
        }
    }

}
