package com.yahoo.mobile.client.android.abu.common.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.ItemDecoration] that applies spacing at the top, middle, and bottom of a RecyclerView.
 *
 * @param spacingOfFirstTop The spacing for the first item at the top.
 * @param spacingOfOthersTop The spacing for all other items at the top.
 * @param spacingOfLastBottom The spacing for the last item at the bottom.
 * @param firstTopSpacingProvider A function that provides the top spacing for the first item.
 * @param middleSpacingProvider A function that provides the spacing for all other items.
 * @param lastBottomSpacingProvider A function that provides the bottom spacing for the last item.
 * @param spacingOfLeftRight The spacing for the left and right of each item.
 * @param horizontalSpacingProvider A function that provides horizontal spacing for each item.
 */
open class VerticalSpaceItemDecoration @JvmOverloads constructor(
    val spacingOfFirstTop: Int = 0,
    val spacingOfOthersTop: Int = 0,
    val spacingOfLastBottom: Int = 0,
    val firstTopSpacingProvider: (View, RecyclerView) -> Int =
        { _, _ -> spacingOfFirstTop },
    val middleSpacingProvider: (View, RecyclerView) -> Int =
        { _, _ -> spacingOfOthersTop },
    val lastBottomSpacingProvider: (View, RecyclerView) -> Int =
        { _, _ -> spacingOfLastBottom },
    val spacingOfLeftRight: Int = 0,
    val horizontalSpacingProvider: (View, RecyclerView, Int) -> IntArray =
        { _, _, _ ->
            intArrayOf(spacingOfLeftRight, spacingOfLeftRight)
        }
) : RecyclerView.ItemDecoration() {
    // Only top insets separate items and the bottom inset is zero except on the last item, so each
    // gap between neighbours comes from one item, not two.
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // Items being removed or not yet bound have no adapter position and get no offset.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        // With no items no provider is called, and outRect keeps whatever RecyclerView passed in.
        if (itemCount > 0) {
            // The provider must return at least two values: index 0 is the left inset and index 1
            // the right; a shorter array throws.
            val spacingHorizontal = horizontalSpacingProvider(view, parent, itemPosition)
            when {
                // Checked first so a lone item gets both the first top and last bottom spacing;
                // otherwise the position 0 branch would drop the bottom.
                itemCount == 1 -> { // when only one item exists
                    outRect.set(
                        spacingHorizontal[0],
                        firstTopSpacingProvider(view, parent),
                        spacingHorizontal[1],
                        lastBottomSpacingProvider(view, parent)
                    )
                }

                itemPosition == 0 -> { // first item
                    outRect.set(spacingHorizontal[0], firstTopSpacingProvider(view, parent), spacingHorizontal[1], 0)
                }

                itemPosition == itemCount - 1 -> { // last item
                    // The last item still uses the middle top spacing, because its top gap sits
                    // between it and the item before it.
                    outRect.set(spacingHorizontal[0], middleSpacingProvider(view, parent), spacingHorizontal[1], lastBottomSpacingProvider(view, parent))
                }

                else -> { // in between items
                    outRect.set(spacingHorizontal[0], middleSpacingProvider(view, parent), spacingHorizontal[1], 0)
                }
            }
        }
    }

}
