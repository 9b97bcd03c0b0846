package com.yahoo.mobile.client.android.mcs.listener

/**
 * The Callback interface to pass back the result.
 */
interface MCSCallback<T> {
    /**
     * Each request is expected to end in exactly one of these two calls.
     */
    fun onSuccess(response: T)
    fun onError(error: Throwable)
}
