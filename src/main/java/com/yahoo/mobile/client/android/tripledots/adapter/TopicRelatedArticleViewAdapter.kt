/*
 * Holds TDSMessage items in a plain list that setData replaces all at once. Binding works as in
 * the list adapter: it attaches the position and item to the holder and then calls bindTo with the
 * position.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData as setViewHolderData
import com.yahoo.mobile.client.android.tripledots.holder.TopicRelatedArticleViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

class TopicRelatedArticleViewAdapter : RecyclerView.Adapter<TopicRelatedArticleViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    private val items = mutableListOf<TDSMessage>()

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<TDSMessage>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TopicRelatedArticleViewHolder, position: Int) {
        val item = items[position]
        // The listing setData is imported under another name so that it does not clash with this
        // adapter's own setData.
        holder.setViewHolderData(position, item)
        holder.bindTo(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicRelatedArticleViewHolder {
        val holder = TopicRelatedArticleViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }
}
