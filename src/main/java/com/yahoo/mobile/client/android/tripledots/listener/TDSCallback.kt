package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Interface definition for a callback to be invoked when an api has either succeeded or failed.
 */
interface TDSCallback<T> {

    /**
     * Called when the request was successfully executed.
     *
     * @param response the value resolved by the request.
     */
    fun onSuccess(response: T)

    /**
     * Called when the request has failed.
     *
     * @param throwable the reason for failure.
     */
    fun onFailure(throwable: Throwable)
}
