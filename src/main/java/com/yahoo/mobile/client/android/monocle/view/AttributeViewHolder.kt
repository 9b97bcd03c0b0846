/*
 * Shows one filter attribute as a selector button in a RecyclerView list. The holder inflates the
 * selector layout and registers the whole item as clickable through the event hub. bindTo then
 * sets the label, the selected state and the arrow from an MNCSndFilter.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

open class AttributeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_button_attribute_selector)) {

    private val buttonText: TextView by lazy { itemView.findViewById(R.id.ymnc_attribute_selector_button_text) }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    open fun bindTo(data: MNCSndFilter) {

        val context = itemView.context

        // A count is added only for non-cluster attributes with at least one selection, so a title
        // with selectedCount 2 goes through the format string. A cluster attribute, or a count of
        // 0, shows the bare title.
        buttonText.text = if (data.isClusterAttribute.not() && data.selectedCount > 0) {
            context.getString(R.string.ymnc_attribute_selector_button_text, data.title, data.selectedCount)
        } else {
            data.title
        }
        buttonText.isSelected = data.selectedCount > 0

        val arrowIcon = if (data.isExpanded) {
            R.drawable.ymnc_icon_arrow_up.drawable(context)
        } else {
            R.drawable.ymnc_icon_arrow_down.drawable(context)
        }
        // The arrow goes in the end slot, and passing null clears the other three drawable slots.
        buttonText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null)
    }

}
