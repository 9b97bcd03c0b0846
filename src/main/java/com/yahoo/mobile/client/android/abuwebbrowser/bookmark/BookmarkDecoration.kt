/*
 * Decorates a RecyclerView: getItemOffsets and onDraw apply the same test (a header row at an
 * adapter position other than 0). Because of that, each divider is painted exactly into the gap
 * that was reserved for it. The divider is the theme's listDivider drawable, read once at
 * construction.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.adapter.BookmarkCollectionAdapter

/**
 * Draws the list divider above every section header except the first one, and leaves room for
 * it with a top offset of the divider's height.
 */
open class BookmarkDecoration(context: Context) : RecyclerView.ItemDecoration() {

    protected var mDivider: Drawable? = null
    protected val mBounds = Rect()

    init {
        // If the theme has no listDivider, mDivider stays null. Offsets are then 0, and onDraw
        // returns at once.
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        mDivider = a.getDrawable(0)
        a.recycle()
    }

    /**
     * A drawable without a fixed size reports an intrinsic height of -1, which becomes 0 here.
     */
    fun getDividerHeight(): Int = mDivider?.intrinsicHeight?.coerceAtLeast(0) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        if (holder.itemViewType == BookmarkCollectionAdapter.TYPE_HEADER && parent.getChildAdapterPosition(view) != 0) {
            outRect.set(0, getDividerHeight(), 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = mDivider ?: return
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding, the divider spans only the padded content width and the canvas is
        // clipped to the padding box. Otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child)
            if (holder.itemViewType == BookmarkCollectionAdapter.TYPE_HEADER && parent.getChildAdapterPosition(child) != 0) {
                parent.getDecoratedBoundsWithMargins(child, mBounds)
                // Adding translationY keeps the divider with its header while the header animates.
                // For example, a bounds top of 200 with a translation of 12.6 draws the divider at
                // 213.
                val top = mBounds.top + Math.round(child.translationY)
                divider.setBounds(left, top, right, top + getDividerHeight())
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }
}
