package com.yahoo.mobile.client.android.tripledots.network

/**
 * An identity for a cancellable request.
 */
interface TDSCancellableRequest {
    /**
     * Returns whether the request was cancelled.
     */
    fun cancel(): Boolean
}
