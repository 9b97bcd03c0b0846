/*
 * Binds one cluster attribute option into a row that shows its name, an optional count in
 * parentheses, and a selected state that follows the option's checked flag. The layout and both
 * text views are resolved once, and the row is handed to the eventHub block as its clickable view.
 * bindTo sets every property it touches, so a reused holder shows no leftovers.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

internal class ClusterOptionViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_attribute_option_cluster)) {
    private val nameView: TextView = itemView.findViewById(R.id.ymnc_filter_attribute)
    private val countView: TextView = itemView.findViewById(R.id.ymnc_filter_cluster_count)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(option: AttributeOption) {
        nameView.text = option.clusterName
        with(countView) {
            // A null, zero or negative count takes the GONE branch. For example, 12 shows "(12)"
            // and 0 hides the view. GONE is needed because a recycled holder may still show an
            // earlier count.
            option.clusterCount?.takeIf { it > 0 }?.let {
                text = String.format("(%d)", option.clusterCount)
                visibility = View.VISIBLE
            } ?: run {
                visibility = View.GONE
            }
        }
        // Name and count share the option's checked state, so both views always switch selection
        // together.
        nameView.isSelected = option.isChecked
        countView.isSelected = option.isChecked
    }
}
