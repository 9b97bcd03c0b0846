/*
 * Shows one filter option as a radio button row in a RecyclerView. Construction inflates the row
 * and registers the button with the event hub as a clickable view. bindTo then copies the option
 * onto that button each time the row is reused.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

internal class RadioButtonViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_radio_button)) {

    private val radioButton: AppCompatRadioButton by lazy {
        itemView.findViewById<AppCompatRadioButton>(R.id.ymnc_filter_radio_button)
    }

    init {
        eventHub { setClickableViews(radioButton) }
    }

    fun bindTo(option: FilterOptionData, parentTitle: String?) {
        val filter = option.filter
        // The content description joins the section title and the filter name with an underscore,
        // so a title of Size and a name of Large give Size_Large. A null title appears as the text
        // null.
        radioButton.contentDescription = "${parentTitle}_${filter.name}"
        radioButton.text = filter.name
        radioButton.id = filter.id
        radioButton.isChecked = option.isChecked
    }
}
