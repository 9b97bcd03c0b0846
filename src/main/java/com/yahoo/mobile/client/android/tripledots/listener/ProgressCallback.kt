package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Call back interface for APIs that will return progress update for an ongoing activity.
 */
interface ProgressCallback<T> : TDSCallback<T> {

    /**
     * Called when progress is updated.
     *
     * @param percentage Progress percentage (ranges from 0 to 100).
     */
    fun onProgressUpdated(percentage: Int)
}
