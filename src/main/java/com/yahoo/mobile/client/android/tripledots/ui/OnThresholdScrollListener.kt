package com.yahoo.mobile.client.android.tripledots.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * A support [RecyclerView.OnScrollListener] that handles scroll position events by checking if the
 * scrolled position is past a specified scroll threshold percentage.
 *
 * @param thresholdPercentage Ratio of the remaining scroll distance to the visible extent | Default: 0.2
 */
internal class OnThresholdScrollListener(
    private val thresholdPercentage: Float = BACK_TO_BOTTOM_HEIGHT_THRESHOLD_PERCENTAGE,
    private val onUnderThreshold: () -> Unit,
    private val onOverThreshold: () -> Unit
) : RecyclerView.OnScrollListener() {
    var isUnderThreshold = true
        private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Under threshold when less than 20% of a screen height remains below, e.g. range 1200,
        // offset 700, extent 400 gives 100/400 = 0.25, which is over.
        val isUnderThreshold = getScrollPercentage(recyclerView) < thresholdPercentage
        this.isUnderThreshold = isUnderThreshold

        // Reaching the bottom also counts as under threshold, even if the ratio says otherwise.
        if (isUnderThreshold || isScrolledToBottom(recyclerView)) {
            onUnderThreshold()
        } else {
            onOverThreshold()
        }
    }

    /**
     * Returns the scroll distance remaining below the visible area, relative to the visible extent.
     */
    private fun getScrollPercentage(recyclerView: RecyclerView): Float {
        val offset = recyclerView.computeVerticalScrollOffset()
        val extent = recyclerView.computeVerticalScrollExtent()
        val range = recyclerView.computeVerticalScrollRange()
        val remainingBelow = (range - offset - extent).toFloat()

        // An extent of zero gives infinity or NaN, and neither is below the threshold.
        return remainingBelow / extent
    }

    /**
     * Returns whether or not the view is scrolled to its bottom.
     */
    private fun isScrolledToBottom(recyclerView: RecyclerView): Boolean =
        !recyclerView.canScrollVertically(1)

    companion object {
        private const val BACK_TO_BOTTOM_HEIGHT_THRESHOLD_PERCENTAGE = 0.2f
    }
}
