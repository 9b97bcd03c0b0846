/*
 * Holds the views of a RecyclerView row made of four numbered cards, each with a background image,
 * a PhotoBlock, a hint text and a title text. Each view is looked up by id on first access and
 * then cached by lazy, so every later bind reuses the same instances instead of searching the view
 * tree again. On construction the holder passes the four card containers to setClickableViews
 * inside an eventHub block.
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

class MNCSmartCollectionDd4xViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * All four groups follow one pattern: the suffix N picks the layout ids ending in _N, so card
     * 1 pairs with background1, photoBlockView1, hintTextView1 and titleTextView1. The cards
     * themselves stay private, and only their contents are exposed for binding.
     */
    private val cardView1 by lazy { itemView.findViewById<CardView>(R.id.ymnc_srp_smart_collection_card_1) }
    val background1 by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_1) }
    internal val photoBlockView1 by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_product_images_1) }
    val hintTextView1 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_1) }
    val titleTextView1 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_name_1) }

    private val cardView2 by lazy { itemView.findViewById<CardView>(R.id.ymnc_srp_smart_collection_card_2) }
    val background2 by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_2) }
    internal val photoBlockView2 by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_product_images_2) }
    val hintTextView2 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_2) }
    val titleTextView2 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_name_2) }

    private val cardView3 by lazy { itemView.findViewById<CardView>(R.id.ymnc_srp_smart_collection_card_3) }
    val background3 by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_3) }
    internal val photoBlockView3 by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_product_images_3) }
    val hintTextView3 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_3) }
    val titleTextView3 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_name_3) }

    private val cardView4 by lazy { itemView.findViewById<CardView>(R.id.ymnc_srp_smart_collection_card_4) }
    val background4 by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_smart_collection_background_4) }
    internal val photoBlockView4 by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_smart_collection_product_images_4) }
    val hintTextView4 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_hint_4) }
    val titleTextView4 by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_smart_collection_name_4) }

    /**
     * Reading the card fields here forces their lazy lookups, so the four card searches run when
     * the holder is created, while the other fields wait until they are first read.
     */
    init {
        eventHub {
            setClickableViews(cardView1, cardView2, cardView3, cardView4)
        }
    }
}
