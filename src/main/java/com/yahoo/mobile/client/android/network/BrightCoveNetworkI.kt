package com.yahoo.mobile.client.android.network

import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.network.model.NetworkRequest
import java.io.UnsupportedEncodingException

/**
 * Exposed interface/abstraction  for handling all IO operations related to BrightCove component only.
 */
@InternalApi
fun interface BrightCoveNetworkI {

    /**
     * Logs event with [networkRequest].
     */
    @Throws(UnsupportedEncodingException::class)
    fun logEvent(networkRequest: NetworkRequest)

    /**
     *  Cancels ongoing network work.
     */
    fun cancel() {

    }
}
