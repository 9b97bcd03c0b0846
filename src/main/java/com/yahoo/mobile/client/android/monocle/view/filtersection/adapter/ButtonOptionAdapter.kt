/*
 * Shows each filter option in its list as a button: onCreateViewHolder builds a
 * FilterButtonViewHolder and runs the shared configuration on it, and onBindViewHolder tags the
 * holder with its position and option, then fills it with the option and the section title.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * The adapter for the filter option which is displayed as a button.
 */
class ButtonOptionAdapter : FilterOptionAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FilterButtonViewHolder(parent = parent).also { holder ->
            configuration.applyTo(holder = holder)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = get(index = position)
        holder.setData(pos = position, data = option)
        when (holder) {
            is FilterButtonViewHolder -> {
                holder.bindTo(option = option, sectionTitle = sectionTitle)
            }
        }
    }
}
