/*
 * Backs a static row inflated from a layout, with no bind method. Its only setup passes the whole
 * item view to eventHub's setClickableViews.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

internal class CpProductMoreViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_item_cpb_product_more)
) {

    init {
        eventHub { setClickableViews(itemView) }
    }
}
