/*
 * Holds the views of one merchant row in a RecyclerView list, inflated from the parent, with each
 * child view looked up by id on first access. The holder only exposes these views for other code
 * to fill, and its init block hands the row and the like button to eventHub as clickable views.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayoutV2

class MerchantItemViewHolderV2(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_item_frp_merchant_v2)) {
    internal val container: MerchantConstraintLayoutV2 by lazy {
        itemView.findViewById<MerchantConstraintLayoutV2>(R.id.ymnc_srp_item_container)
    }
    val iconView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_frp_item_logo) }
    val badgeView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ymnc_frp_item_logo_badge) }
    val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_frp_item_name) }
    val ratingView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_frp_item_rating) }
    val counterView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_frp_item_counter) }
    val likeButton: MNCTrackButton by lazy { itemView.findViewById<MNCTrackButton>(R.id.ymnc_frp_item_like) }

    /**
     * Reading likeButton here forces its lazy lookup at construction. This block must stay below
     * the property declarations, because delegates are created in declaration order, and an
     * earlier read would hit an uninitialised delegate.
     */
    init {
        eventHub {
            setClickableViews(itemView, likeButton)
        }
    }
}
