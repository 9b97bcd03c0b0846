/*
 * Shows one filter option as a checkbox row whose root view is the checkbox itself. The
 * constructor registers that checkbox as clickable with the event hub, and bindTo copies the
 * option's name, id, checked state and filter object onto it before the theme's condition
 * decorator gets it.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * The checkbox view holder.
 */
internal class CheckBoxViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_checkbox)) {

    /**
     * The inflated layout's root must be an AppCompatCheckBox, or this cast throws when the holder
     * is built.
     */
    private val checkBox = itemView as AppCompatCheckBox

    init {
        eventHub {
            setClickableViews(checkBox)
        }
    }

    /**
     * Binds the filter option to this view holder.
     */
    fun bindTo(option: FilterOptionData, sectionTitle: String?) {
        val filterName = option.filter.name
        checkBox.contentDescription = "${sectionTitle}_$filterName"
        checkBox.tag = option.filter
        checkBox.text = filterName
        checkBox.id = option.filter.id
        checkBox.isChecked = option.isChecked

        // Runs after every field is set, so the decorator sees the final text and checked state.
        itemView.context.getStyledAttrs().getAppProperty().conditionDecorator
            .decorateFilterOption(
                checkBox = checkBox,
                option = option
            )
    }
}
