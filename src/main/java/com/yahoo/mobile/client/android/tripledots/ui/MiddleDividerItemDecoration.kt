package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * An [ItemDecoration] that draws a divider on the bottom of each item except the last one.
 *
 * @param context Current context, it will be used to access resources.
 * @param orientation Divider orientation. Should be [HORIZONTAL] or [VERTICAL].
 * @param divider drawable drawn between elements.
 * @param canDrawDividerOnItem whether a divider is drawn below the given item.
 */
class MiddleDividerItemDecoration(
    context: Context,
    orientation: Int,
    val divider: Drawable,
    val canDrawDividerOnItem: (RecyclerView.ViewHolder) -> Boolean = { true },
) : DividerItemDecoration(context, orientation) {
    init {
        setDrawable(divider)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Saved and restored so bounds or clipping changes made while drawing don't leak into
        // later decorations.
        canvas.save()

        val left: Int
        val right: Int
        left = parent.paddingLeft
        right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // Stops one short of the last child, so the last visible child gets no divider even when
        // it isn't the adapter's last item.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child)
            if (!canDrawDividerOnItem(holder)) {
                continue
            }
            // Adding translationY keeps the divider with a child that is moving during an item
            // animation.
            val dividerBottom = (parent.layoutManager?.getDecoratedBottom(child) ?: 0) +
                child.translationY.toInt()
            // The divider is drawn inside the bottom of the child's decorated bounds, ending at
            // its decorated bottom edge.
            val dividerTop = dividerBottom - divider.intrinsicHeight
            divider.setBounds(left, dividerTop, right, dividerBottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
