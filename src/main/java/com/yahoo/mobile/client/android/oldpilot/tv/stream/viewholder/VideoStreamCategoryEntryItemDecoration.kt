/*
 * Sets horizontal insets for items in a horizontal list: the first item gets 20 on its left and
 * the others 8, each value passed through ViewUtils.dpToPx, and the last item also gets 20 on its
 * right.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.utils.ViewUtils

class VideoStreamCategoryEntryItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val horizontalSpacePx = if (parent.getChildAdapterPosition(view) == 0) 20f else 8f

        outRect.left += ViewUtils.dpToPx(view.context, horizontalSpacePx)
        // The adapter!! throws if no adapter is attached; with a single item, that item is both
        // first and last, so it gets 20 on each side.
        if(parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) outRect.right += ViewUtils.dpToPx(view.context, 20f)
    }
}
