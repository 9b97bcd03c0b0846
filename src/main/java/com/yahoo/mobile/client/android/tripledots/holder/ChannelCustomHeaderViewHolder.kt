/*
 * Puts a header view supplied by the channel-list delegate into the row, adding it at most once
 * per holder.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate

internal class ChannelCustomHeaderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_channel_list_custom_header)) {

    fun bindTo(delegate: TDSChannelListDelegate?) {
        val container: ViewGroup = itemView as? ViewGroup ?: return
        // The delegate is asked only while the container is empty, so rebinding keeps the first
        // header.
        if (delegate != null && container.childCount == 0) {
            delegate.getCustomHeaderView(container)?.let {
                container.addView(it)
            }
        }
        // With no header (no delegate, or the delegate returned null) the minimum height drops to
        // zero so the row collapses.
        if (container.childCount == 0) {
            container.minimumHeight = 0
        }
    }
}
