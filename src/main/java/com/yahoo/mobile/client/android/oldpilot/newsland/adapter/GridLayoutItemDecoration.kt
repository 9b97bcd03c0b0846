/*
 * Sets the horizontal insets of grid items so that the outer columns get the start and end margins
 * and the inner gaps are shared evenly between neighbours. It can also draw a divider rectangle
 * under the items that the predicate picks. getItemOffsets reserves dividerHeight below each
 * picked item, and onDraw paints the divider into that space. The predicate must answer the same
 * way in both calls, or the reserved space and the drawing will not line up. The divider colour is
 * set on the Paint once, at construction.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.withSave
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.oldpilot.R

class GridLayoutItemDecoration(
    private val spanCount: Int = 2,
    @ColorInt dividerColor: Int = R.color.common_module_divider_color.color(),
    private val dividerHeight: Float = 1.dp,
    private val marginInternal: Float = 16.dp,
    private val marginStart: Float = 20.dp,
    private val marginEnd: Float = 20.dp,
    private val drawDividerPredicate: (child: View, view: RecyclerView, spanCount: Int) -> Boolean =
        { _, _, _ -> false },
) : RecyclerView.ItemDecoration() {

    private val paint = Paint()

    init {
        paint.color = dividerColor
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Views without GridLayoutManager params return early, so they get no offsets at all.
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return

        when {
            // This branch comes first, so an item that spans the full row gets both outer margins,
            // whatever its spanIndex is.
            params.spanSize == spanCount -> {
                outRect.left = marginStart.toInt()
                outRect.right = marginEnd.toInt()
            }

            // With spanCount 3 and marginInternal 16, the first column's right inset is 16 - 16/3
            // = 11. Column 1 then gets 5 on the left and 6 on the right, and column 2 gets 10 on
            // the left. Each gap adds up to 16.
            params.spanIndex == 0 -> {
                outRect.left = marginStart.toInt()
                outRect.right = marginInternal.toInt() - marginInternal.toInt() / spanCount
            }

            params.spanIndex == spanCount - 1 -> {
                outRect.left = params.spanIndex * marginInternal.toInt() / spanCount
                outRect.right = marginEnd.toInt()
            }

            else -> {
                outRect.left = params.spanIndex * marginInternal.toInt() / spanCount
                // Middle columns take a spanIndex/spanCount share of the inner margin on the left
                // and the margin minus the (spanIndex+1)/spanCount share on the right, so the
                // neighbours' sides add up to one margin.
                outRect.right =
                    marginInternal.toInt() - (params.spanIndex + 1) * marginInternal.toInt() / spanCount
            }
        }
        // Space is reserved only for items that the predicate picks, which are the same items
        // onDraw paints under.
        outRect.bottom = if (drawDividerPredicate(view, parent, spanCount)) dividerHeight.toInt() else 0
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.withSave {

            // Clipping keeps the dividers out of the padding area when the list clips its children
            // to padding.
            if (parent.clipToPadding) {
                clipRect(
                    /* left = */ parent.paddingLeft,
                    /* top = */ parent.paddingTop,
                    /* right = */ parent.width - parent.paddingRight,
                    /* bottom = */ parent.height - parent.paddingBottom
                )
            }

            val viewList = mutableListOf<View>()
            for (i in 0 until parent.childCount) {
                parent.getChildAt(i)?.let { viewList.add(it) }
            }

            viewList.filter { child -> drawDividerPredicate(child, parent, spanCount) }
                .forEach { child ->
                    val left: Float
                    val right: Float

                    // Adding translationY makes the divider follow items while they move or
                    // animate.
                    val top = child.bottom + child.translationY
                    val bottom = top + dividerHeight
                    // The divider spans only the child's own width, not its side insets.
                    left = child.left.toFloat()
                    right = child.right.toFloat()
                    drawRect(left, top, right, bottom, paint)
                }
        }
    }
}
