/*
 * Holds the views of a list item with three collection cards, each card having a background image,
 * a photo block, a hint and a title. Every view is found by ID inside itemView on first access and
 * then cached by its lazy delegate. The init block reads the three card views, so those lookups
 * run when the holder is built. The other views are looked up only when outside binding code first
 * reads them.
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

/**
 * View holder for Smart Collection 3X.
 */
class MNCSmartCollectionDd3xViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each of the three slots uses IDs ending in its number, so adding a slot needs matching IDs
     * in the layout as well as a new group of properties.
     */
    private val cardView1 by lazy {
        itemView.findViewById<CardView>(R.id.ymnc_srp_smart_collection_card_1)
    }
    val background1 by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_1)
    }
    /**
     * Internal, so the photo blocks can be reached only from code in the same module, while
     * backgrounds and texts are public.
     */
    internal val photoBlockView1 by lazy {
        itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_product_images_1)
    }
    val hintTextView1 by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_1)
    }
    val titleTextView1 by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_name_1)
    }

    private val cardView2 by lazy {
        itemView.findViewById<CardView>(R.id.ymnc_srp_smart_collection_card_2)
    }
    val background2 by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_2)
    }
    internal val photoBlockView2 by lazy {
        itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_product_images_2)
    }
    val hintTextView2 by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_2)
    }
    val titleTextView2 by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_name_2)
    }

    private val cardView3 by lazy {
        itemView.findViewById<CardView>(R.id.ymnc_srp_smart_collection_card_3)
    }
    val background3 by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_3)
    }
    internal val photoBlockView3 by lazy {
        itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_product_images_3)
    }
    val hintTextView3 by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_3)
    }
    val titleTextView3 by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_name_3)
    }

    /**
     * This init block is declared after the lazy properties above, so their delegates already
     * exist when it reads them. Without that order, the card properties would not be set up yet.
     */
    init {
        // The three cards are the clickable parts of this item.
        eventHub {
            setClickableViews(cardView1, cardView2, cardView3)
        }
    }
}
