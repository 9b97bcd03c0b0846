/*
 * Adds a top gap with rounded top corners above each list item that drawDividerPredicate accepts.
 * getItemOffsets opens the gap and onDraw paints into it, and both call the same predicate, so an
 * item either gets both or neither. With the default predicate, which always returns false, the
 * decoration adds no space and draws nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R

class TopRoundRectDecoration(
        private val cornerRadius: Float = getDp(20),
        private val drawDividerPredicate: ((child: View, parent: RecyclerView) -> Boolean) = { _, _ -> false }
) : RecyclerView.ItemDecoration() {

    private val roundRectPaint = Paint().apply {
        color = color(R.color.common_background_level_1_color)
    }
    private val bgPaint = Paint().apply {
        color = color(R.color.common_pure_midnight_color)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (drawDividerPredicate(view, parent)) {
            // This top offset alone creates the band that onDraw fills. Any other item gets no
            // offset.
            outRect.set(0, getDpInt(20), 0, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The save count is restored in finally, so clips cannot leak into later drawing even if a
        // draw call throws.
        val save = canvas.save()
        try {
            // create target area, updated for each child below
            val target = RectF(
                    RectF(
                            Float.MAX_VALUE,
                            Float.MAX_VALUE,
                            0f,
                            0f
                    )
            )
            val rect = Rect()
            val roundEdgeIndices = (0 until parent.childCount)
                    .mapNotNull { parent.getChildAt(it) }
                    .filter { drawDividerPredicate(it, parent) }
            roundEdgeIndices.forEach { child ->
                // update target area
                parent.getDecoratedBoundsWithMargins(child, rect)

                target.apply {
                    left = rect.left.toFloat()
                    top = rect.top.toFloat()
                    right = rect.right.toFloat()
                    // The bottom is the child's own top, not the decorated bottom, so only the
                    // band above the child is painted. For example, a decorated top of 100 and a
                    // child top of 120 give a 20-pixel band.
                    bottom = child.top.toFloat()
                }

                //Draw rectangle
                canvas.drawRect(target, bgPaint) // background to clear the old one
                val path = Path()
                val radius = cornerRadius
                // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two top corners are rounded.
                path.addRoundRect(target, floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), Path.Direction.CW)
                // Each child's clip is saved and restored around its own drawing; restoreToCount
                // in finally restores the canvas once drawing ends.
                val childSave = canvas.save()
                // The clip keeps the fill inside the rounded path, so the bgPaint rectangle drawn
                // earlier shows through at the corner cutouts.
                canvas.clipPath(path)
                canvas.drawRect(target, roundRectPaint)
                canvas.restoreToCount(childSave)
            }

        } finally {
            canvas.restoreToCount(save)
        }
    }
}
