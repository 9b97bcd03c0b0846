/*
 * Shows a column of Boolean indicator rows whose heights split the RecyclerView's height evenly.
 * The height is read when the adapter is attached, either at once or after the next layout pass,
 * and kept in recyclerViewHeight. Each bind uses that height and the current list size to size the
 * row before binding it. Each new holder gets the adapter's shared configuration.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.tripledots.holder.TopicRelatedArticleIndicatorViewHolder
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

class TopicRelatedArticleIndicatorAdapter : ListAdapterBaseCompat<Boolean, TopicRelatedArticleIndicatorViewHolder>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * A Boolean has no identity beyond its value, so both checks are the same value
         * comparison.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<Boolean>() {
            override fun areItemsTheSame(oldItem: Boolean, newItem: Boolean): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Boolean, newItem: Boolean): Boolean {
                return oldItem == newItem
            }

        }
    }

    /**
     * Stays 0 until a height is read on attachment; a bind made while it is 0 gets the 12.dpInt
     * floor.
     */
    private var recyclerViewHeight = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A height read before layout, or while a new layout is pending, may not be final, so the
        // listener waits for the next layout and removes itself after its first call.
        if (!ViewCompat.isLaidOut(recyclerView) || recyclerView.isLayoutRequested) {
            recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    recyclerViewHeight = recyclerView.height
                }

            })
        } else {
            recyclerViewHeight = recyclerView.height
        }
    }

    override fun onBindViewHolder(holder: TopicRelatedArticleIndicatorViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        val marginTB = 8.dpInt
        val spacing = 2.dpInt
        // The height left after the top and bottom margins and the gaps between rows is split
        // evenly, using integer division, with a floor of 12.dpInt. For example, with 1 unit per
        // dp, a height of 300 and 5 items gives (300 - 16 - 4 * 2) / 5 = 55.
        val itemHeight = Math.max((recyclerViewHeight - marginTB * 2 - (currentList.size - 1) * spacing) / currentList.size, 12.dpInt)
        holder.itemView.apply {
            updateLayoutParams {
                height = itemHeight
            }
        }
        holder.bindTo(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicRelatedArticleIndicatorViewHolder {
        val holder = TopicRelatedArticleIndicatorViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }
}
