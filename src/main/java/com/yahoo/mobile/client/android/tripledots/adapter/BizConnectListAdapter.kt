/*
 * Shows BizConnectItem entries in a RecyclerView list and diffs submitted lists so only changed
 * rows are rebound. Each new holder gets the shared adapter configuration when it is created. Each
 * bind first attaches the position and item through setData, then the holder renders the item.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectItemViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectItem

internal class BizConnectListAdapter : ListAdapter<BizConnectItem, BizConnectItemViewHolder>(diffCallBack), ConfigurableAdapter {
    private val configurableDelegate = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    override fun onBindViewHolder(holder: BizConnectItemViewHolder, position: Int) {
        val entity = getItem(position)
        // setData runs before bindTo, so the holder already carries this position and item while
        // it renders.
        holder.setData(position, entity)
        holder.bindTo(entity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BizConnectItemViewHolder {
        val holder = BizConnectItemViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<BizConnectItem>() {
            // Rows differ when the title, image, selection or badges change. Badges are compared
            // as comma-joined text, so a null list matches only another null and not an empty
            // list.
            override fun areContentsTheSame(oldItem: BizConnectItem, newItem: BizConnectItem): Boolean =
                oldItem.title == newItem.title &&
                    oldItem.imageUrl == newItem.imageUrl &&
                    oldItem.isSelected == newItem.isSelected &&
                    oldItem.badges?.joinToString(",") == newItem.badges?.joinToString(",")

            override fun areItemsTheSame(oldItem: BizConnectItem, newItem: BizConnectItem): Boolean =
                oldItem.entity.id == newItem.entity.id
        }
    }
}
