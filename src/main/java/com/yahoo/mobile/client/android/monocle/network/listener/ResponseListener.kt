/*
 * Callback for a request: a typed result, or a status code and message.
 */
package com.yahoo.mobile.client.android.monocle.network.listener

interface ResponseListener<T> {

    fun onSuccess(result: T)
    fun onFailure(statusCode: Int, msg: String?)

}
