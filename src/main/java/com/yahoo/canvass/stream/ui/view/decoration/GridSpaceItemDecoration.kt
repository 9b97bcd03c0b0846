package com.yahoo.canvass.stream.ui.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing around the cells of a grid: half of each gap on every side of a cell, so two
 * neighbouring cells are [horizontalSpacing] / [verticalSpacing] apart.
 */
class GridSpaceItemDecoration private constructor(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Builds the decoration from gaps given in pixels.
         */
        @JvmStatic
        fun fromPixels(horizontalSpacing: Int, verticalSpacing: Int): GridSpaceItemDecoration =
            GridSpaceItemDecoration(horizontalSpacing, verticalSpacing)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontalSpacing / 2
        outRect.right = horizontalSpacing - horizontalSpacing / 2
        outRect.top = verticalSpacing / 2
        outRect.bottom = verticalSpacing - verticalSpacing / 2
    }
}
