/*
 * A notify-bar row with no per-item data; its whole item view is registered as clickable through
 * eventHub when the holder is created.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R

internal class ChannelListNotifyBarHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_listitem_channel_list_notify_bar)
) {
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * Empty because the row has nothing to bind.
     */
    fun bindTo() {
    }
}
