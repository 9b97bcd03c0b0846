/*
 * Holds a merchant list row over an existing view and exposes its parts for an adapter to fill in.
 * Most views are looked up lazily on first access, but the promotion view is looked up eagerly and
 * may be null. The row itself and its like button are registered as clickable at construction.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayout
import com.yahoo.mobile.client.android.monocle.view.PromotionView

class MerchantItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    internal val container: MerchantConstraintLayout by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_container)
    }

    val iconView: MNCUriImageView by lazy {
        itemView.findViewById(R.id.ymnc_frp_item_logo)
    }

    val badgeView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_frp_item_logo_badge)
    }

    val nameView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_frp_item_name)
    }

    val ratingView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_frp_item_rating)
    }

    val counterView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_frp_item_counter)
    }

    val likeButton: MNCLikeButton by lazy {
        itemView.findViewById(R.id.ymnc_frp_item_like)
    }

    /**
     * This view is nullable and not lazy: findViewById returns null when the layout has no
     * promotion view, so callers must handle its absence.
     */
    val promotionView: PromotionView? = itemView.findViewById(R.id.ymnc_frp_item_promotion)

    init {
        eventHub {
            setClickableViews(itemView, likeButton)
        }
    }
}
