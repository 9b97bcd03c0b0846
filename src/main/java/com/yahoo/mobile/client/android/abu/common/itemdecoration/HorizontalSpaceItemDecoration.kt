/*
 * Adds horizontal gaps between RecyclerView items: the item's adapter position picks its left and
 * right spacing, while top and bottom spacing are the same for every item.
 */
package com.yahoo.mobile.client.android.abu.common.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpaceItemDecoration @JvmOverloads constructor(
    private val spacingOfFirstLeft: Int = 0,
    private val spacingOfOthersLeft: Int = 0,
    private val spacingOfLastRight: Int = 0,
    private val spacingOfTop: Int = 0,
    private val spacingOfBottom: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Views being removed or not yet bound report NO_POSITION, so their offsets are left
        // unchanged.
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount > 0) {
            when {
                // A lone item is both first and last, so it gets the first-item left and last-item
                // right spacing; this check must come before the position 0 case.
                itemCount == 1 -> {
                    outRect.set(spacingOfFirstLeft, spacingOfTop, spacingOfLastRight, spacingOfBottom)
                }

                itemPosition == 0 -> {
                    outRect.set(spacingOfFirstLeft, spacingOfTop, 0, spacingOfBottom)
                }

                // With five items, position 4 gets spacingOfOthersLeft and spacingOfLastRight, and
                // positions 1 to 3 get no right offset.
                itemPosition == itemCount - 1 -> {
                    outRect.set(spacingOfOthersLeft, spacingOfTop, spacingOfLastRight, spacingOfBottom)
                }

                else -> {
                    outRect.set(spacingOfOthersLeft, spacingOfTop, 0, spacingOfBottom)
                }
            }
        }

    }

}
