/*
 * Reuses the store-coupon item holder but fixes the item view's width to a dimension resource,
 * once, at construction.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.tripledots.R

class DiscoverStoreCouponItemViewHolder(parent: ViewGroup) : StoreCouponItemViewHolder(parent) {
    init {
        itemView.apply {
            // Assigning layoutParams back makes the view take up the changed width.
            layoutParams = layoutParams.apply {
                width = pixelSize(R.dimen.tds_biz_connect_coupon_item_width)
            }
        }
    }
}
