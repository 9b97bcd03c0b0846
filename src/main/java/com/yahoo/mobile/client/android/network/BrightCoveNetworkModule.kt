/*
 * Sends analytics requests whose responses are ignored. `logEvent` builds a GET from the
 * `NetworkRequest`'s URL and headers and enqueues it on the OkHttp client. Each `Call` is tracked
 * in a synchronized set until its success or failure callback removes it. `cancel` cancels
 * whatever is still in the set and then empties it.
 */
package com.yahoo.mobile.client.android.network

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.yahoo.mobile.client.android.network.model.NetworkRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Collections

/**
 * Sends the BrightCove analytics events: each request is a GET of its URL with its headers, run
 * asynchronously; [cancel] stops the requests still in flight.
 */
@InternalApi
class BrightCoveNetworkModule(
    private val client: OkHttpClient = OkHttpClient()
) : BrightCoveNetworkI {

    /**
     * Written from the caller's thread and from OkHttp's callback threads, so the set is wrapped
     * for synchronized access.
     */
    private val calls: MutableSet<Call> = Collections.synchronizedSet(mutableSetOf())

    override fun logEvent(networkRequest: NetworkRequest) {
        val builder = Request.Builder().url(networkRequest.url)
        // `addHeader` keeps repeated names as separate values instead of replacing them.
        networkRequest.headers.forEach { (name, value) -> builder.addHeader(name, value) }
        val call = client.newCall(builder.build())
        // Added before enqueue, so a callback that fires at once still finds the call to remove.
        calls.add(call)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(call)
                TinyLoggerBase.logE(TAG, "BrightCove event failed: ${networkRequest.url}", e)
            }

            override fun onResponse(call: Call, response: Response) {
                calls.remove(call)
                // The body is never read; closing it releases the connection.
                response.close()
            }
        })
    }

    override fun cancel() {
        // Iterating a synchronized set needs its lock held explicitly; holding it also keeps
        // `logEvent` from adding a call mid-loop.
        synchronized(calls) {
            calls.forEach { it.cancel() }
            calls.clear()
        }
    }

    private companion object {
        const val TAG = "BrightCoveNetworkModule"
    }
}
