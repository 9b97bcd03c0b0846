/*
 * Reserves a one-pixel gap under every row except the last in getItemOffsets, then onDraw paints a
 * strip of the same height into that gap, spanning the row's left to right edge. Both steps ask
 * isLast, so a row never gets a line without its gap, or a gap without its line.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a single line of [lineColor] between the promise rows of the store front footer; the last
 * row gets no line.
 */
internal class MCSStoreFrontFooterItemDecoration(@ColorInt lineColor: Int) : RecyclerView.ItemDecoration() {

    /**
     * In pixels: the offset and the drawn rectangle both use it unscaled.
     */
    private val lineHeight = 1

    private val paint = Paint().apply {
        color = lineColor
        style = Paint.Style.FILL
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position counts as last, so it gets neither gap nor line; with 5
        // items, position 4 is the last.
        return position == RecyclerView.NO_POSITION || position == (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = if (isLast(view, parent)) 0 else lineHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val top = child.bottom.toFloat()
            c.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + lineHeight, paint)
        }
    }
}
