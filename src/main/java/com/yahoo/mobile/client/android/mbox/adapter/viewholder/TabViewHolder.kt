/*
 * Holds the label and red-dot views of one tab header; it is a plain holder, not a RecyclerView
 * one. bindTo records the config and shows its title. The position field is never set inside this
 * class.
 */
package com.yahoo.mobile.client.android.mbox.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.platform.mobile.messaging.mbox.R

class TabViewHolder(view: View) {

    var position: Int = 0
    var tabConfig: MboxTabConfig? = null

    private val labelView: TextView = view.findViewById(R.id.mbox_nc_tab_label)
    private val redDotView: ImageView = view.findViewById(R.id.mbox_nc_tab_reddot)

    fun bindTo(tabConfig: MboxTabConfig) {
        this.tabConfig = tabConfig
        labelView.text = tabConfig.title
    }

    fun setRedDotVisible(visible: Boolean) {
        // INVISIBLE keeps the dot's layout space, so the label does not shift when the dot is
        // toggled.
        redDotView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setSelected(selected: Boolean) {
        // Only the label's selected state changes; the red dot is left as it is.
        labelView.isSelected = selected
    }
}
