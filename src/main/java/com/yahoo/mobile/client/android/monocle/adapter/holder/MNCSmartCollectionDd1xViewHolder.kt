/*
 * Holds one smart-collection card for a RecyclerView row: a background image, a product photo
 * block, a hint and a title. Each view is looked up by id on first read and then cached for the
 * holder's lifetime, so rebinding does not repeat the search.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

class MNCSmartCollectionDd1xViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val background: MNCUriImageView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_background)
    }

    internal val photoBlockView: PhotoBlock by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_product_images)
    }

    val hintTextView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_hint)
    }

    val titleTextView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_name)
    }

    /**
     * Only the row root is passed to setClickableViews, unlike the two-card holder, which passes
     * each card.
     */
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }
}
