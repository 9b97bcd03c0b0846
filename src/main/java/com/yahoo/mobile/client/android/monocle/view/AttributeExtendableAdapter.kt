/*
 * Builds expandable attribute holders using the given collapsed and expanded heights and applies
 * the shared configuration to each. Each position is bound from its data-set entry.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

internal class AttributeExtendableAdapter(private val collapsedHeight: Int, private val expandedHeight: Int) :
    AttributeAdapter() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws ClassCastException if the entry is not an MNCSndFilter.
        val filter = dataSet[position] as MNCSndFilter
        holder.setData(position, filter)
        if (holder is ExpandableAttributeViewHolder) {
            holder.bindTo(filter)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ExpandableAttributeViewHolder(parent = parent, collapsedHeight, expandedHeight)
        configuration.applyTo(holder)
        return holder
    }
}
