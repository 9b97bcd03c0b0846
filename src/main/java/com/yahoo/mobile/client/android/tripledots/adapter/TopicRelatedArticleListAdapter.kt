/*
 * Lists TDSMessage items through ListAdapterBaseCompat, which is given the diff callback below.
 * Each bind stores the position and the item on the holder through the listing setData and then
 * has the holder render the item with its position.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.TopicRelatedArticleListItemViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

class TopicRelatedArticleListAdapter :
    ListAdapterBaseCompat<TDSMessage, TopicRelatedArticleListItemViewHolder>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSMessage>() {
            override fun areItemsTheSame(oldItem: TDSMessage, newItem: TDSMessage): Boolean {
                // Both checks use TDSMessage equality, so a changed message counts as a different
                // item, not as new content for the same item.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: TDSMessage, newItem: TDSMessage): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun onBindViewHolder(holder: TopicRelatedArticleListItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        holder.bindTo(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicRelatedArticleListItemViewHolder {
        val holder = TopicRelatedArticleListItemViewHolder(parent)
        // Applies the adapter's shared configuration to each new holder before it is first bound.
        configuration.applyTo(holder)
        return holder
    }
}
