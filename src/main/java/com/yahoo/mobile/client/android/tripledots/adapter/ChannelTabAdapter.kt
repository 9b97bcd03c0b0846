package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.ChannelTabViewHolder
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab

/**
 * The tabs of the channel tab strip: an avatar, a name and an unread badge per channel, with one
 * tab selected. The list itself is the adapter's data; callers add to it and notify the inserts.
 */
internal class ChannelTabAdapter :
    RecyclerView.Adapter<ChannelTabViewHolder>(),
    MutableList<ChannelTab> by DefaultDataSet(),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    private var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount(): Int = size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelTabViewHolder =
        ChannelTabViewHolder(parent)

    override fun onBindViewHolder(holder: ChannelTabViewHolder, position: Int) {
        val tab = get(position)
        holder.setData(position, tab)
        holder.bindTo(tab, position == selectedPosition)
    }

    override fun onBindViewHolder(holder: ChannelTabViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val tab = get(position)
        holder.setData(position, tab)
        payloads.forEach { payload ->
            when (payload) {
                PAYLOAD_SELECTION -> holder.updateSelectState(position == selectedPosition)
                PAYLOAD_UNREAD_COUNT -> holder.updateBadgeCount(tab.unreadCount ?: 0)
            }
        }
    }

    /** Marks the tab at this position as the selected one; the previous one is unselected. */
    fun notifyItemSelected(position: Int) {
        if (position == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous in indices) notifyItemChanged(previous, PAYLOAD_SELECTION)
        if (position in indices) notifyItemChanged(position, PAYLOAD_SELECTION)
    }

    /** The channel's messages have been read: its tab shows no unread count. */
    fun notifyItemRead(channelId: String) {
        val index = indexOfFirst { it.channelId == channelId }
        if (index < 0) return
        get(index).unreadCount = 0
        notifyItemChanged(index, PAYLOAD_UNREAD_COUNT)
    }

    private companion object {
        const val PAYLOAD_SELECTION = "payload_selection"
        const val PAYLOAD_UNREAD_COUNT = "payload_unread_count"
    }
}
