package com.yahoo.mobile.client.android.abu.common.edgetoedge.adjustoffset

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.yahoo.mobile.client.android.abu.common.R
import kotlinx.coroutines.launch

/**
 * Stateless helper; each view keeps its own first-seen base value in a view tag, so the helper can
 * be called any number of times.
 */
object AdjustOffsetContentHelper {
    /**
     * Handles the inset changes.
     * Updates the padding of the RecyclerView, SwipeRefreshLayout, and ErrorEmptyView
     * based on the provided inset values.
     *
     * @param adjustTopOffset The top inset in pixels.
     * @param adjustBottomOffset The bottom inset in pixels.
     * @param scaleRefreshLayout Whether the refresh progress indicator scales while it appears.
     */
    fun updateAdjustOffset(
        adjustTopOffsetContent: AdjustOffsetContent,
        adjustTopOffset: Int,
        adjustBottomOffset: Int = AdjustOffsetContent.DEFAULT_ADJUST_BOTTOM_OFFSET,
        scaleRefreshLayout: Boolean = false,
    ) {
        val viewLifecycleOwner = adjustTopOffsetContent.providesViewLifecycleOwner()
        // Each call launches its own coroutine; the work waits until the view lifecycle is at
        // least STARTED and is dropped if that scope is cancelled first.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.withStarted {
                adjustTopOffsetContent.adjustRecyclerView.run {
                    // Lets content scroll under the top padding instead of being clipped at it.
                    clipToPadding = false

                    // If we have the stored original padding, use it as the base to prevent cumulative shifting.
                    val storedOriginalTop =
                        getTag(R.id.adjust_offset_content_original_size) as? Int

                    // The first call records the current top padding; later calls reuse it, so
                    // repeated calls with the same offset give the same padding.
                    val baseTop =
                        storedOriginalTop ?: paddingTop.also {
                            setTag(
                                R.id.adjust_offset_content_original_size,
                                paddingTop
                            )
                        }
                    // Left and right padding become 0, and the bottom padding is replaced by the
                    // offset rather than added to it.
                    setPadding(0, baseTop + adjustTopOffset, 0, adjustBottomOffset)
                }

                adjustTopOffsetContent.adjustRefreshLayout?.run {
                    val storedOriginalEnd =
                        getTag(R.id.adjust_offset_content_original_size) as? Int

                    val baseEnd =
                        storedOriginalEnd ?: progressViewEndOffset.also {
                            setTag(
                                R.id.adjust_offset_content_original_size,
                                progressViewEndOffset
                            )
                        }
                    // The end is shifted back by the circle size, e.g. base 64 + offset 100 -
                    // diameter 40 = 124.
                    setProgressViewOffset(
                        scaleRefreshLayout,
                        0,
                        baseEnd + adjustTopOffset - progressCircleDiameter
                    )
                }

                adjustTopOffsetContent.adjustABURefreshLayout?.run {
                    val storedOriginalEnd =
                        getTag(R.id.adjust_offset_content_original_size) as? Int

                    val baseEnd =
                        storedOriginalEnd ?: progressViewEndOffset.also {
                            setTag(
                                R.id.adjust_offset_content_original_size,
                                progressViewEndOffset
                            )
                        }
                    setProgressViewOffset(
                        scaleRefreshLayout,
                        0,
                        baseEnd + adjustTopOffset - progressCircleDiameter
                    )
                }

                // Apply only the top offset to the error/empty view's padding.
                adjustTopOffsetContent.adjustErrorEmptyView.setPadding(0, adjustTopOffset, 0, 0)
            }
        }
    }
}
