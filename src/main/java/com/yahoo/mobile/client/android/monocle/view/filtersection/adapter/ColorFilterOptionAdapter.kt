/*
 * Shows filter options as color swatches, passing the color settings given at construction to
 * every bound holder. onCreateViewHolder makes a FilterColorOptionViewHolder with the shared
 * configuration, and onBindViewHolder tags it with position and option before binding.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * Color filter option adapter
 */
class ColorFilterOptionAdapter(
    private val colorConfigs: Map<String, FilterColorConfig>
) : FilterOptionAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FilterColorOptionViewHolder(parent).also { holder ->
            configuration.applyTo(holder)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val uiModel = get(position)
        holder.setData(position, uiModel)
        when (holder) {
            is FilterColorOptionViewHolder -> {
                // The same map goes to every bind, and the holder gets the filter and its checked
                // flag rather than the whole option.
                holder.bindTo(
                    filter = uiModel.filter,
                    isChecked = uiModel.isChecked,
                    colorConfigs = colorConfigs
                )
            }
        }
    }
}
