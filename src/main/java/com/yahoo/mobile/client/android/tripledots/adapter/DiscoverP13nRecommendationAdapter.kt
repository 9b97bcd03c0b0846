/*
 * Shows personalized recommendation items in a diffed list adapter. Each holder gets the shared
 * configuration when it is created, and setData runs before bindTo on each bind.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nRecommendItemViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverP13nItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

class DiscoverP13nRecommendationAdapter : ListAdapterBaseCompat<DiscoverP13nItem, DiscoverP13nRecommendItemViewHolder>(
    diffCallBack
),
ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Items count as the same row when their entity ids match, so a changed item with the same
         * id is rebound in place instead of being removed and inserted; contents compare by
         * equality.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<DiscoverP13nItem>() {
            override fun areItemsTheSame(oldItem: DiscoverP13nItem, newItem: DiscoverP13nItem) =
                oldItem.entity.id == newItem.entity.id

            override fun areContentsTheSame(oldItem: DiscoverP13nItem, newItem: DiscoverP13nItem) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DiscoverP13nRecommendItemViewHolder(parent).also { configuration.applyTo(it) }

    override fun onBindViewHolder(holder: DiscoverP13nRecommendItemViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        holder.bindTo(item)
    }
}
