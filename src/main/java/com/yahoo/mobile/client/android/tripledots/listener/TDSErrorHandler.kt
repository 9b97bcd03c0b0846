package com.yahoo.mobile.client.android.tripledots.listener

/**
 * API to handle the errors.
 */
interface TDSErrorHandler {

    /**
     * Implement this to handle the errors.
     */
    fun onError(error: Throwable): Boolean
}
