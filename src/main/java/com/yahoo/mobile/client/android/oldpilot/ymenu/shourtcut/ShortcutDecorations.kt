package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Spacing of the two-column list of shortcuts to add: half the page padding on each side of an
 * item, so neighbouring items are a full page padding apart, and half below each row.
 */
class MoreShortcutDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val halfSpacing = context.resources.getDimensionPixelOffset(R.dimen.common_page_padding) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpacing, 0, halfSpacing, halfSpacing)
    }
}

/**
 * Puts [verticalSpacing] below every shortcut, the last row included.
 */
class ShortCutItemDecoration(private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, verticalSpacing)
    }
}
