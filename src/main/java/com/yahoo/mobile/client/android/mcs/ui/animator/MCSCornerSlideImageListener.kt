package com.yahoo.mobile.client.android.mcs.ui.animator

/**
 * The listener to inform when the image view is sliding in and out
 */
interface MCSCornerSlideImageListener {
    /**
     * Called when the image view slides in
     */
    fun onSlidingInImage()

    /**
     * Called when the image view slides out
     */
    fun onSlidingOutImage()
}
