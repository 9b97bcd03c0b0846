/*
 * Fetches popular price-comparison products and passes them to a listener. It uses the same
 * pattern as the group-product source: the client callback is wrapped in a cancellable suspension
 * and launched as a coroutine, and the job comes back as an MNCCoroutineCancellableRequest. The
 * class owns its scope, a MainScope, so the listener is called on the main thread, and a handler
 * prints any uncaught exception.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.IMNCPartnerSrpDataLoadedListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class MNCPartnerPopularProductDataSource {
    private val scope = run {
        MainScope() + CoroutineExceptionHandler { context, throwable -> throwable.printStackTrace() }
    }

    private suspend fun getPriceComparePopularProducts() =
        suspendCancellableCoroutine<MNCPriceCompareResult> { continuation ->
            val retrofitRequestId = MonocleApiClient.getPriceComparePopularProducts(object : ResponseListener<MNCPriceCompareResult> {
                override fun onSuccess(result: MNCPriceCompareResult) {
                    continuation.resume(result)
                }

                override fun onFailure(statusCode: Int, msg: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, msg))
                }
            })

            // The id returned when the request started is used to cancel it if the coroutine is
            // cancelled while waiting.
            continuation.invokeOnCancellation {
                MonocleApiClient.cancelRequest(retrofitRequestId)
            }
        }

    fun load(listener: IMNCPartnerSrpDataLoadedListener): MNCCancellableRequest {
        val job = scope.launch {
            try {
                val result = getPriceComparePopularProducts()
                listener.onSuccess(result)
            } catch (throwable: Throwable) {
                // Every throwable, cancellations and ResponseFailureException included, is printed
                // and reported with status code 0, and none is rethrown, so the client's status
                // code is not passed on.
                throwable.printStackTrace()
                listener.onFailure(0, throwable.message)
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }
}
