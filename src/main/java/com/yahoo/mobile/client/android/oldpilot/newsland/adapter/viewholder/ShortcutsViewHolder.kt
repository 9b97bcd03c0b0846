/*
 * Lays out a shortcuts item as a grid of themed buttons, at most COLUMN_COUNT per row. Every bind
 * removes all buttons and rebuilds them from item.items. create inflates the row and passes on the
 * optional listener, which each button calls with the whole item and its own index.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

class ShortcutsViewHolder(itemView: View, val listener: EventListener?) : RecyclerView.ViewHolder(itemView) {

    interface EventListener {
        fun onShortcutsItemClicked(item: StreamAdapterItem.Shortcuts, index: Int)
    }

    val itemContainer: GridLayout = itemView.findViewById<GridLayout>(R.id.newsland_stream_shortcuts_container).apply {
        alignmentMode = GridLayout.ALIGN_BOUNDS
    }

    fun bindView(item: StreamAdapterItem.Shortcuts) {
        itemContainer.removeAllViews()

        // With fewer items than COLUMN_COUNT, the grid shrinks to that many columns. For example,
        // 2 items give 2 columns.
        itemContainer.columnCount = COLUMN_COUNT.coerceAtMost(item.items.size)
        // Rows round up: 7 items in 3 columns give 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
        itemContainer.rowCount = item.items.size / itemContainer.columnCount + (if (item.items.size % itemContainer.columnCount > 0) 1 else 0)

        item.items.forEachIndexed { index, itemData ->
            val layoutParams = GridLayout.LayoutParams().apply {
                // Width 0, together with column weight 1 below, makes the columns share the grid
                // width equally.
                width = 0
                height = GridLayout.LayoutParams.WRAP_CONTENT
                val row = index / itemContainer.columnCount
                val column = index % itemContainer.columnCount
                rowSpec = GridLayout.spec(row)
                columnSpec = GridLayout.spec(column, 1f)
                // Top, left and right margins are 0 on the grid's outer edges and 4dp between
                // cells, while bottom is always 4dp. Index 4 in 3 columns is row 1, column 1, so
                // it gets 4dp on every side.
                topMargin = if (row == 0) 0.dpInt else 4.dpInt
                bottomMargin = 4.dpInt
                leftMargin = if (column == 0) 0.dpInt else 4.dpInt
                rightMargin = if (column == itemContainer.columnCount - 1) 0.dpInt else 4.dpInt
                setGravity(Gravity.FILL_HORIZONTAL)
            }
            // 通过 ContextThemeWrapper 套用 Newsland_Item_ShortcutItem 样式
            AppCompatButton(ContextThemeWrapper(itemView.context, R.style.Newsland_Item_ShortcutItem), null, 0).apply {
                text = itemData.title
                setOnClickListener {
                    // index is captured per button, so the callback reports that button's position
                    // in item.items.
                    listener?.onShortcutsItemClicked(item, index)
                }
            }.let {
                itemContainer.addView(it, layoutParams)
            }
        }
    }

    companion object {
        const val COLUMN_COUNT: Int = 3

        fun create(parent: ViewGroup, listener: EventListener?): ShortcutsViewHolder {
            return ShortcutsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_shortcuts, parent, false), listener)
        }
    }
}
