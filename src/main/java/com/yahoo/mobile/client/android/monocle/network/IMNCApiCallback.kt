package com.yahoo.mobile.client.android.monocle.network

/**
 * A callback on successful or on failure request completed
 */
interface IMNCApiCallback<T> {
    
    /**
     * Called on a successful request completed
     * 
     * @property response the generic type of the api response
     */
    fun onSuccess(response: T)
    
    /**
     * Called on a failure request completed
     * 
     * @property statusCode the http status code
     * @property errorMsg the error message
     */
    fun onFailure(statusCode: Int, errorMsg: String)
}
