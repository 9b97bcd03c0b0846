/*
 * Tracks which list positions scroll into view and calls upload once for each newly shown
 * position. Registering in init makes each scroll with a nonzero delta run log(false), which reads
 * the visible window from a LinearLayoutManager, shifts it by the offsets, and uploads only
 * positions outside the previously stored window. Removing an item lowers the stored last position
 * and logs again after a delay. Until log stores a window, it stays at -1.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.logger

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.share.logging.Log
import kotlin.properties.Delegates

/**
 * A RecycleViewImpressionLogger which should be published in RecycleView's OnScrollListener
 */
abstract class RecycleViewImpressionLogger(val rv: RecyclerView) : RecyclerView.OnScrollListener() {
    /**
     * First position of the last logged window, or -1 after reset.
     */
    var previousFirstVisible: Int by Delegates.notNull()
    var previousLastVisible: Int by Delegates.notNull()

    init {
        rv.addOnScrollListener(this)
        reset()
    }

    /**
     * Added to each position the layout manager reports before any comparison; zero leaves
     * positions unchanged.
     */
    var firstVisibleItemPositionOffset = 0
    var lastVisibleItemPositionOffset = 0

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        when {
            // Callbacks with no movement skip logging.
            dy == 0 && dx == 0 -> {
                // do nothing
            }
            else -> {
                log(false)
            }
        }
    }

    /* 
     * observer for the position data update
     */
    fun onItemRemoved(position: Int) {
        // Removing position 5 stores 4, so the delayed log uploads from 5 up to the current last
        // visible position.
        previousLastVisible = if (position - 1 >= 0) position - 1 else -1
        rv.postDelayed({
            log(false)
        }, LOG_DELAY_TIME)
    }

    private fun reset() {
        previousLastVisible = -1
        previousFirstVisible = -1
    }

    private fun handleRange(start: Int, end: Int) {
        // A reversed range uploads nothing.
        if (start > end) { return }
        for (i in start..end) {
            upload(i)
        }
    }

    open fun log(shouldReset: Boolean) {
        if (shouldReset) {
            reset()
        }

        // Without a LinearLayoutManager, nothing is uploaded and the stored window stays as it
        // was.
        val manager = rv.layoutManager.let { (it as? LinearLayoutManager) }
        if (manager == null) {
            Log.e(TAG, "Should use a LinearLayoutManager for the RecycleView.")
            return
        }

        val firstVisible: Int = manager.findFirstVisibleItemPosition() + firstVisibleItemPositionOffset
        val lastVisible: Int = manager.findLastVisibleItemPosition() + lastVisibleItemPositionOffset

        // When no position is visible (-1), the stored window is kept.
        if (firstVisible != -1 && lastVisible != -1) {
            when {
                // First pass uploads the whole window, such as 0..4.
                previousFirstVisible == -1 || previousLastVisible == -1 -> {
                    handleRange(firstVisible, lastVisible)
                }
                // scrolling to up
                firstVisible < previousFirstVisible -> {
                    handleRange(firstVisible, previousFirstVisible - 1)
                }
                // scrolling to down
                lastVisible > previousLastVisible -> {
                    handleRange(previousLastVisible + 1, lastVisible)
                }
            }

            previousFirstVisible = firstVisible
            previousLastVisible = lastVisible
        }
    }

    /**
     * upload: A function for doing logging upload
     */
    abstract fun upload(position: Int)

    /**
     * Uploads the positions of range inside the last logged window, so window 5..9 with range
     * 8..12 uploads 8 and 9.
     */
    public fun uploadRangeIfVisible(range: IntRange) {
        // invalid range
        if (range.first < 0 || range.last < 0) {
            return
        }
        for (i in range.first..range.last) {
            if (previousFirstVisible <= i && i <= previousLastVisible) {
                upload(i)
            }
        }
    }


    companion object {
        const val TAG = "RecycleViewImpressionLogger"
        const val debug = false
        /**
         * there's a cache strategy that the builder should wait for a period of time before call to [log].
         */
        const val LOG_DELAY_TIME : Long  = 100
    }
}
