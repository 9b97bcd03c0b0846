/*
 * Option list with a single view type: every position becomes a RadioButtonViewHolder that is
 * bound to its option and sectionTitle.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

@StabilityInferred(parameters = 1)
class RadioButtonOptionAdapter : FilterOptionAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        get(position).apply {
            // Every holder gets the position and data tag; only radio holders also go through
            // bindTo.
            holder.setData(position, this)

            if (holder is RadioButtonViewHolder) {
                holder.bindTo(this, sectionTitle)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RadioButtonViewHolder(parent).also { configuration.applyTo(it) }
    }
}
