/*
 * Wraps a TableRowView as one item of a table list, forwarding binds and per-row updates to it and
 * declaring its cell strip as a nested RecyclerView through config.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.monocle.R

class TableRowViewHolder(parent: ViewGroup) : TableViewHolder(parent, R.layout.ymnc_item_table_row) {
    private val tableRowView = itemView.findViewById<TableRowView>(R.id.ymnc_table_row_view)

    init {
        config {
            nestedRecyclerViews = listOf(tableRowView.clickableRecyclerView)
        }
    }

    fun bindTo(data: TableRowData, uiSpec: TableUiSpec, vsyncHelper: TableVsyncHelper) {
        // The holder's current adapterPosition is passed as the row position used for the title,
        // the content description and vsync registration.
        tableRowView.setData(adapterPosition, data, uiSpec, vsyncHelper)
    }

    fun notifyItemChanged(position: Int, payload: Any? = null) {
        tableRowView.notifyItemChanged(position, payload)
    }

    fun notifyTitleChanged() {
        tableRowView.notifyTitleChanged()
    }

    fun removeColumn(columnIndex: Int) {
        tableRowView.removeColumn(columnIndex)
    }

    fun updateVisible(visible: Boolean) {
        // Always animates, whereas bindTo applies visibility without animation.
        tableRowView.updateVisible(visible, true)
    }
}
