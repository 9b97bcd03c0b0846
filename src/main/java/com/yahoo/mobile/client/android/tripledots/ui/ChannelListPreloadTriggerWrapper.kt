package com.yahoo.mobile.client.android.tripledots.ui

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger

/**
 * Wrapper of [PreloadTrigger] that only forwards scroll events with a non-zero distance.
 */
class ChannelListPreloadTriggerWrapper(
    private val preloadTrigger: PreloadTrigger
) : RecyclerView.OnScrollListener() {

    /**
     * Scroll callbacks with zero distance, such as those after a layout pass, are dropped so they
     * cannot trigger a preload.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx != 0 || dy != 0) {
            preloadTrigger.onScrolled(recyclerView, dx, dy)
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
