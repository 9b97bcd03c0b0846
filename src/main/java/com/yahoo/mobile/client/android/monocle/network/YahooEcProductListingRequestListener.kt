/*
 * Turns the callback result of the product listing request into the resumption of a suspended
 * coroutine. On success the product list is returned as received; on failure the coroutine is
 * resumed with an exception.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Handles the response of the Yahoo EC product listing request
 */
internal class YahooEcProductListingRequestListener(private val continuation: CancellableContinuation<List<MNCProduct>>) : ResponseListener<List<MNCProduct>> {

    override fun onSuccess(result: List<MNCProduct>) {
        continuation.resume(result)
    }

    /**
     * The status code and message are kept in the exception, so the caller can inspect why the
     * request failed.
     */
    override fun onFailure(statusCode: Int, msg: String?) {
        val handledKnownResponseFailure = ResponseFailureException(statusCode, msg)
        continuation.resumeWithException(handledKnownResponseFailure)
    }
}
