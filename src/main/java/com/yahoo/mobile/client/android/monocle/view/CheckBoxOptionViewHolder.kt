/*
 * A checkbox row for one attribute option, with the whole item registered as clickable through the
 * event hub. The full bindTo sets both the label and the check state. The payload overload
 * refreshes only the check state.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

internal class CheckBoxOptionViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_attribute_option)) {

    private val checkBox: CheckBox = itemView.findViewById(R.id.ymnc_filter_attribute)

    init {
        eventHub { setClickableViews(itemView) }
    }

    fun bindTo(option: AttributeOption) {
        val filter = option.filter
        checkBox.apply {
            text = filter.name
            isChecked = option.isChecked
        }
    }

    /**
     * An empty payload list changes nothing, and several matching payloads just reapply the same
     * state.
     */
    fun bindTo(option: AttributeOption, payloads: List<Any>) {
        payloads.forEach { payload ->
            if (payload is UpdateCheckStatePayload) {
                checkBox.isChecked = option.isChecked
            }
        }
    }

}
