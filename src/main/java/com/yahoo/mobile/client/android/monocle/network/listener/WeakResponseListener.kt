/*
 * Wraps a ResponseListener in a WeakReference, so holding this wrapper does not keep the real
 * callback reachable; once that callback is collected, results and failures are silently dropped
 * instead of delivered.
 */
package com.yahoo.mobile.client.android.monocle.network.listener

import java.lang.ref.WeakReference

class WeakResponseListener<T>(private val callbackRef: WeakReference<ResponseListener<T>>) :
    ResponseListener<T> {

    override fun onFailure(statusCode: Int, msg: String?) {
        callbackRef.get()?.onFailure(statusCode, msg)
    }

    override fun onSuccess(result: T) {
        callbackRef.get()?.onSuccess(result)
    }

    companion object {

        @JvmStatic
        fun <T> from(callback: ResponseListener<T>): WeakResponseListener<T> {
            return WeakResponseListener(WeakReference(callback))
        }

    }

}
