package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

/**
 * Attribute view holder whose height switches between [collapsedHeight] and [expandedHeight]
 * depending on the filter's expanded state.
 */
class ExpandableAttributeViewHolder(
    parent: ViewGroup,
    private val collapsedHeight: Int,
    private val expandedHeight: Int,
) : AttributeViewHolder(parent) {

    override fun bindTo(data: MNCSndFilter) {
        super.bindTo(data)
        // The height is forced only for RecyclerView.LayoutParams. Any other params keep the
        // layout's own height. Reassigning layoutParams requests a new layout.
        if (itemView.layoutParams is RecyclerView.LayoutParams) {
            itemView.layoutParams = (itemView.layoutParams as RecyclerView.LayoutParams).also {
                it.height = if (data.isExpanded) expandedHeight else collapsedHeight
            }
        }
    }
}
