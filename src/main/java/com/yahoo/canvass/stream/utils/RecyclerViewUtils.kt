package com.yahoo.canvass.stream.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

object RecyclerViewUtils {
    // Item view types that hold comments or replies
    private val commentViewTypes = hashSetOf(0, 1, 2, 3, 4)

    /**
     * Get the index of the first displayed position in the adapter relative to the parent
     *
     * @param layoutManager The layout manager from the parent RecyclerView
     *
     * @return The index of first comment in the stream
     */
    fun getFirstCommentIndex(layoutManager: LinearLayoutManager?): Int {
        // -1 means no comment or reply row is currently attached.
        if (layoutManager == null) return -1
        for (index in 0 until layoutManager.childCount) {
            // Indexes are child positions among attached views, not adapter positions.
            val viewType = layoutManager.getItemViewType(layoutManager.getChildAt(index)!!)
            if (commentViewTypes.contains(viewType))
                return index
        }
        return -1
    }

    /**
     * Determining whether the scroll has reached to the bottom of the stream
     *
     * @param linearLayoutManager The layout manager from the parent RecyclerView
     *
     * @return True if the scroll has reached the bottom of the stream
     */
    fun hasReachedStreamBottom(linearLayoutManager: LinearLayoutManager?): Boolean {
        if (linearLayoutManager == null) return false
        // Fires once the last visible row is within 5 items of the end, e.g. 10 children from
        // position 85 of 100 items reaches 95. A -1 first position, meaning no items, is rejected.
        return ((linearLayoutManager.childCount + linearLayoutManager.findFirstVisibleItemPosition()) >=
                linearLayoutManager.itemCount - 5 &&
                linearLayoutManager.findFirstVisibleItemPosition() >= 0 &&
                linearLayoutManager.itemCount >= 0)
    }

    /**
     * Determines whether the scroll has reached to the top of the stream
     *
     * @param layoutManager The layout manager from the parent RecyclerView
     *
     * @return Returns true if the view has reached maximum scrolls to the top of the stream
     */
    fun hasReachedTop(layoutManager: LinearLayoutManager?): Boolean {
        if (layoutManager == null) return false
        // Looks up the attached view by its adapter position. Null when nothing is
        // fully visible.
        val firstVisibleItemView: View? = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
        return firstVisibleItemView?.let {
            // At the top when the first fully visible row is not a comment, such as a header.
            !commentViewTypes.contains(layoutManager.getItemViewType(it))
        } ?: false
    }
}
