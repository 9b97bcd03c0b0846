/*
 * Cancels the wrapped OkHttp call whenever it is invoked, ignoring the cause.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import okhttp3.Call

class WebPageMetaCancelHandler(
    private val call: Call,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
