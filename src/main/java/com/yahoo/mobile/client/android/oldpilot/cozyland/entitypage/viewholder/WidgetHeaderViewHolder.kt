/*
 * Shows a widget header row as two text views, a module title and an entity name, both cut from
 * the single title string of the bound item. create inflates the row layout without attaching it
 * and leaves that to RecyclerView.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

@StabilityInferred(parameters = 0)
class WidgetHeaderViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val titleTv: TextView = itemView.findViewById(R.id.cozyland_entity_page_module_title)
    private val entityNameTv: TextView = itemView.findViewById(R.id.cozyland_entity_page_module_title_entity_name)
    /**
     * Holds the last bound item; reading it before bindView has run throws, since it is lateinit.
     */
    lateinit var item: StreamAdapterItem.WidgetHeader

    companion object {
        fun create(parent: ViewGroup): WidgetHeaderViewHolder {
            // Passing false keeps the inflated view detached so RecyclerView adds it itself, while
            // the parent's layout params still apply.
            return WidgetHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_cozy_widget_header, parent, false)
            )
        }
    }

    fun bindView(item: StreamAdapterItem.WidgetHeader) {
        this.item = item
        // Title is "<module title>;<entity name>"
        val headerTitle = item.title.split(";")
        // For a title "Top stories;Example" the first part goes to titleTv and the second to
        // entityNameTv; text after a second semicolon is not shown.
        titleTv.text = headerTitle[0]
        entityNameTv.text = headerTitle[1]
    }
}
