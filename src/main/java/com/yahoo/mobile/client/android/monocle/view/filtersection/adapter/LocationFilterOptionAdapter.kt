/*
 * Checkbox option list for locations that adds one header view type. Header positions are created
 * and bound here as AreaNameViewHolder; every other position falls through to the checkbox adapter
 * unchanged.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

@StabilityInferred(parameters = 1)
class LocationFilterOptionAdapter : CheckboxOptionAdapter() {

    companion object {
        const val VIEW_TYPE_LOCATION_CHOICE_HEADER = 2
    }

    override fun getItemViewType(position: Int): Int {
        // Options whose filter id is 2 are shown as area name headers.
        return if (get(position).filter.id == 2) {
            VIEW_TYPE_LOCATION_CHOICE_HEADER
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows get the same data tag as other rows, but they are bound through
        // AreaNameViewHolder instead of the superclass binding.
        if (holder is AreaNameViewHolder) {
            val data = get(position)
            holder.setData(position, data)
            holder.bindTo(data)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOCATION_CHOICE_HEADER) {
            // Header holders get the adapter configuration just as they are created, before the
            // first bind.
            AreaNameViewHolder(parent).also { configuration.applyTo(it) }
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }
}
