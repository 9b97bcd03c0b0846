/*
 * Shows input-panel functions as a list of ChannelFunctionViewHolder rows, with ListAdapter
 * computing updates through a diff callback. Rows count as the same item when their tags match,
 * and as unchanged when the items are equal. Each new holder gets the adapter's configuration, and
 * each bind passes the position and item through setData before the holder's own bindData.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.ChannelFunctionViewHolder
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

internal class ChannelFunctionAdapter : ListAdapter<TDSInputPanelFunction, ChannelFunctionViewHolder>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {
    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSInputPanelFunction>() {
            override fun areContentsTheSame(oldItem: TDSInputPanelFunction, newItem: TDSInputPanelFunction)  = oldItem == newItem

            // Items with the same tag are matched, so a function whose other fields change is
            // updated in place rather than removed and re-inserted.
            override fun areItemsTheSame(oldItem: TDSInputPanelFunction, newItem: TDSInputPanelFunction) = oldItem.tag == newItem.tag
        }
    }

    override fun onBindViewHolder(holder: ChannelFunctionViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        holder.bindData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelFunctionViewHolder {
        val holder = ChannelFunctionViewHolder(parent)
        // Configuration is applied once, when the holder is created, and not on every bind.
        configuration.applyTo(holder)
        return holder
    }
}
