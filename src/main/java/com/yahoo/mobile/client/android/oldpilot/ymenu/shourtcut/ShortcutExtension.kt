/*
 * Sets up the two grid layouts used for shortcut lists. The default layout is a two-column grid
 * where default items fill one column each and every other kind spans the full row. It also
 * attaches the adapter. The user-defined layout is a five-column grid with padding and item
 * spacing, and it leaves attaching the adapter to the caller.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem

private const val DEFAULT_SHORTCUT_SPAN_COUNT = 2
const val SHORTCUT_COLLAPSED_SPAN_COUNT = 1
const val SHORTCUT_EXPANDED_SPAN_COUNT = 5
fun RecyclerView.applyDefaultDecoration(listAdapter: RecyclerView.Adapter<*>): RecyclerView {
    addItemDecoration(MoreShortcutDecoration(context))
    layoutManager = GridLayoutManager(context, DEFAULT_SHORTCUT_SPAN_COUNT, RecyclerView.VERTICAL, false).apply {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, a title followed by three default items lays out as a title row,
                // then a row of two items, then one item alone.
                return if (ShortcutItem.getClazzFromViewType(listAdapter.getItemViewType(position)) == ShortcutItem.DefaultItem::class.java) 1
                else DEFAULT_SHORTCUT_SPAN_COUNT
            }
        }
    }
    isNestedScrollingEnabled = false
    adapter = listAdapter
    return this
}

fun RecyclerView.applyUserDefinedDecoration(
    topPadding: Int = 0,
    bottomPadding: Int = 0,
    horizontalPadding: Int = resources.getDimensionPixelOffset(R.dimen.common_page_padding),
    itemsVerticalPadding: Int = resources.getDimensionPixelOffset(R.dimen.common_page_padding),
): RecyclerView {
    addItemDecoration(ShortCutItemDecoration(itemsVerticalPadding))
    // Bottom padding is reduced by the item spacing. For example, bottomPadding 0 and
    // itemsVerticalPadding 16 give a bottom padding of -16.
    setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding - itemsVerticalPadding)
    // With no span lookup, each item takes one of the five cells.
    layoutManager = GridLayoutManager(context, SHORTCUT_EXPANDED_SPAN_COUNT, RecyclerView.VERTICAL, false)
    isNestedScrollingEnabled = false
    // Lets items draw into the padded area instead of being clipped at it.
    clipToPadding = false
    return this
}
