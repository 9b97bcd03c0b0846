/*
 * Holds two smart-collection cards in one RecyclerView row. The fields suffixed 1 and 2 repeat the
 * single-card holder's background, photo block, hint and title for each card. Every view is found
 * by id on first read and cached after that.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

class MNCSmartCollectionDd2xViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Private because only init reads it. That read resolves both cards at construction, while the
     * other fields stay unresolved until they are first used.
     */
    private val cardView1: CardView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_card_1)
    }

    val background1: MNCUriImageView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_background_1)
    }

    internal val photoBlockView1: PhotoBlock by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_product_images_1)
    }

    val hintTextView1: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_hint_1)
    }

    val titleTextView1: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_name_1)
    }

    private val cardView2: CardView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_card_2)
    }

    val background2: MNCUriImageView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_background_2)
    }

    internal val photoBlockView2: PhotoBlock by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_product_images_2)
    }

    val hintTextView2: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_hint_2)
    }

    val titleTextView2: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_smart_collection_name_2)
    }

    /**
     * Each card is passed on its own rather than the row root, so the two cards are registered as
     * separate clickable views.
     */
    init {
        eventHub {
            setClickableViews(cardView1, cardView2)
        }
    }
}
