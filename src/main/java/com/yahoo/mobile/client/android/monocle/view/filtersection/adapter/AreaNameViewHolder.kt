/*
 * Shows one filter option's name as a location area row, inflated from its own layout and filled
 * by bindTo.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

internal class AreaNameViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_filter_location_area_name)) {

    /**
     * Looked up on first use, which is the first bindTo call, then cached for every later rebind
     * of this recycled holder.
     */
    private val areaName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_filter_location_area_name)
    }

    fun bindTo(option: FilterOptionData) {
        areaName.text = option.filter.name
    }

}
