package com.yahoo.canvass.stream.ui.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal spacing for a row of items: the first item gets [spacingOfFirstLeft] on its left,
 * every other item [spacingOfOthersLeft], and the last item [spacingOfLastRight] on its right.
 * With one argument every item gets the same left spacing.
 */
class HorizontalSpaceItemDecoration @JvmOverloads constructor(
    private val spacingOfFirstLeft: Int,
    private val spacingOfOthersLeft: Int = spacingOfFirstLeft,
    private val spacingOfLastRight: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        outRect.left = if (position == 0) spacingOfFirstLeft else spacingOfOthersLeft
        val itemCount = parent.adapter?.itemCount ?: 0
        if (position == itemCount - 1) {
            outRect.right = spacingOfLastRight
        }
    }
}
