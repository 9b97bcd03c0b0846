/*
 * Shows one filter option as a material button found inside its own layout, registered as
 * clickable at construction and filled by bindTo with the option's name, id, selection and a
 * section-scoped content description.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * The filter button view holder.
 */
internal class FilterButtonViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_filter_button)) {

    private val button: MaterialButton by lazy {
        itemView.findViewById<MaterialButton>(R.id.ymnc_filter_button)
    }

    /**
     * Reading button here forces the lazy lookup at construction, so the view is resolved before
     * any bind.
     */
    init {
        eventHub {
            setClickableViews(button)
        }
    }

    /**
     * Binds the filter option to this view holder.
     */
    fun bindTo(option: FilterOptionData, sectionTitle: String?) {
        val filter = option.filter
        val filterName = filter.name
        button.contentDescription = "${sectionTitle}_$filterName"
        button.text = filter.name
        button.id = filter.id
        // A checked option maps to the button's selected state, as a button has no checked flag
        // here.
        button.isSelected = option.isChecked
    }
}
