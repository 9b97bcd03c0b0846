package com.dratemex.mobile.ad.client.network

import android.os.CancellationSignal

import com.dratemex.mobile.ad.client.network.listener.NetworkListener
import com.dratemex.mobile.ad.client.network.model.NetworkRequest

interface NetworkService {

    val networkPolicy: NetworkPolicy

    /**
     * Blocks the calling thread until the response arrives, and returns 0 instead of a status code
     * when execution throws.
     */
    fun executeGetSync(networkRequest: NetworkRequest, cancellationSignal: CancellationSignal): Int // returns status code

    /**
     * Posts the request's data as JSON without blocking; the body or the error comes back through
     * the listener. Cancelling the signal cancels the call.
     */
    fun executeJsonPostAsync(networkRequest: NetworkRequest, networkListener: NetworkListener<String>, cancellationSignal: CancellationSignal)
}
