/*
 * Base view holder that resizes its item view once, when the holder is constructed. It does this
 * only when the parent is a RecyclerView; other parents leave the layout params untouched.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset.AdjustOffsetContent
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder

abstract class ClipAdjustHeightViewHolder<ClipStreamItem>(
    parentViewGroup: ViewGroup,
    val view: View
) :
    BaseViewHolder<ClipStreamItem>(view) {

    /**
     * Read from the superclass init block, so it is evaluated before the subclass's own property
     * initializers run.
     */
    open val isFullyScreen: Boolean = false

    init {
        adjustHeight(parentViewGroup)
    }

    // Fits the item to the RecyclerView's height, minus the bottom offset unless full screen
    private fun adjustHeight(parentViewGroup: ViewGroup) {
        (parentViewGroup as? RecyclerView)?.let {
            itemView.updateLayoutParams {
                // Uses the RecyclerView's height at creation time, e.g. 2000 px gives 2000 when
                // full screen, otherwise 2000 minus the default offset.
                height = it.height.minus(
                    if (isFullyScreen) {
                        0
                    } else {
                        AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET
                    }
                )
            }
        }
    }
}
