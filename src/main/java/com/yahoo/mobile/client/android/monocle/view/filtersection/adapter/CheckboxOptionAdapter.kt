/*
 * Shows filter options as checkboxes, with one view type for every position. Holders get the
 * shared configuration when created and, on bind, are tagged with position and option and then
 * filled with the option and section title; setData replaces the whole list.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * The adapter for the filter option which is displayed as a checkbox
 */
open class CheckboxOptionAdapter : FilterOptionAdapter() {

    companion object {
        const val VIEW_TYPE_CHECK_BOX = 1
    }

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_CHECK_BOX

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CheckBoxViewHolder(parent = parent)
        configuration.applyTo(holder = holder)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = get(index = position)
        holder.setData(pos = position, data = option)
        when (holder) {
            is CheckBoxViewHolder -> {
                holder.bindTo(option = option, sectionTitle = sectionTitle)
            }
        }
    }

    /**
     * Only swaps the stored options; the caller still has to notify the adapter so the list
     * redraws.
     */
    fun setData(options: List<FilterOptionData>) {
        clear()
        addAll(options)
    }
}
