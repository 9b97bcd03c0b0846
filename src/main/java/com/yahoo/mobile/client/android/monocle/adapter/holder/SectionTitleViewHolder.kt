/*
 * Shows one section-title row of the search result list: the layout is inflated at construction
 * and bindTo writes the given description into its title.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

class SectionTitleViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_srp_section_title)) {

    /**
     * Looked up on first access and then cached, so rebinding a recycled holder skips
     * findViewById.
     */
    private val titleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_section_title)
    }

    fun bindTo(description: String?): Unit {
        titleView.text = description
    }
}
