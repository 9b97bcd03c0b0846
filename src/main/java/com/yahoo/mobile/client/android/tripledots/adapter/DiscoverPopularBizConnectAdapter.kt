/*
 * Shows a mixed list of popular connect entries and a "see more" entry in a diffed list adapter.
 * getItemViewType maps each variant to a view type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder casts the item to the variant that the holder expects. An unknown variant
 * or view type throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularBizConnectItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularBizConnectSeeMoreViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect.Item
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect.SeeMore
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

class DiscoverPopularBizConnectAdapter(

) : ListAdapterCompat<DiscoverPopularBizConnect>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_MORE = 2

        private val diffCallBack = object : DiffUtil.ItemCallback<DiscoverPopularBizConnect>() {
            override fun areItemsTheSame(oldItem: DiscoverPopularBizConnect, newItem: DiscoverPopularBizConnect): Boolean {
                // Item entries are matched by imChannelId, so an Item keeps its row while its
                // other fields change; any other pair, such as two SeeMore entries, is matched by
                // equality.
                return if (oldItem is Item && newItem is Item) {
                    oldItem.imChannelId == newItem.imChannelId
                } else {
                    oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItem: DiscoverPopularBizConnect, newItem: DiscoverPopularBizConnect): Boolean {
                // Contents count as unchanged when hash codes match, so a rebind happens only when
                // the hash differs.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Item -> VIEW_TYPE_ITEM
            is SeeMore -> VIEW_TYPE_MORE
            else -> throw IllegalStateException("unsupported view type at position: $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> DiscoverPopularBizConnectItemViewHolder(parent)
            VIEW_TYPE_MORE -> DiscoverPopularBizConnectSeeMoreViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }.also { configuration.applyTo(it) }
    }

    /**
     * setData runs first, and then the cast in each branch depends on getItemViewType having
     * picked this holder type for the same item variant.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = getItem(position)

        setData(holder, position, itemData)

        when (holder) {
            is DiscoverPopularBizConnectItemViewHolder -> holder.bindTo(itemData as Item)
            is DiscoverPopularBizConnectSeeMoreViewHolder -> holder.bindTo(itemData as SeeMore)
        }
    }

}
