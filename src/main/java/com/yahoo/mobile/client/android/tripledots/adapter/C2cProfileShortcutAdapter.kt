/*
 * Lists C2c profile shortcuts using a single view holder type. Each holder gets the delegated
 * adapter configuration once, at creation. Each bind first records the item through setData and
 * then fills the holder with bindTo. The companion callback lets list updates rebind only the rows
 * whose shortcut changed.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.holder.C2cProfileShortcutViewHolder
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

internal class C2cProfileShortcutAdapter : ListAdapterBaseCompat<TDSC2cProfileShortcut, C2cProfileShortcutViewHolder>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: C2cProfileShortcutViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        holder.bindTo(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): C2cProfileShortcutViewHolder {
        val tabViewHolder = C2cProfileShortcutViewHolder(parent)
        configuration.applyTo(tabViewHolder)
        return tabViewHolder
    }

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSC2cProfileShortcut>() {
            // Rows are matched by id, so a shortcut that keeps its id but changes other fields is
            // updated in place rather than removed and reinserted. Full equality then decides
            // whether the row rebinds.
            override fun areItemsTheSame(
                oldItem: TDSC2cProfileShortcut,
                newItem: TDSC2cProfileShortcut
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: TDSC2cProfileShortcut,
                newItem: TDSC2cProfileShortcut
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
