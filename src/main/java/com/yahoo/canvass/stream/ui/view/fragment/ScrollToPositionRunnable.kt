/*
 * Smoothly scrolls the stream fragment's list to one fixed position when run.
 */
package com.yahoo.canvass.stream.ui.view.fragment

class ScrollToPositionRunnable(
    private val fragment: StreamFragment,
    private val position: Int
) :
    Runnable {

    override fun run() {
        fragment.streamView.smoothScrollToPosition(position)
    }
}
