/*
 * Loads similar products for a partner search by turning the client's callback-based call into a
 * suspending one and running it in a coroutine launched on the given scope. loadSimilarProducts
 * suspends until the client's listener fires, and load forwards the result or the mapped failure
 * to the caller's listener. The returned request wraps the job.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource

import com.yahoo.mobile.client.android.monocle.MonocleConstants
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.IMNCPartnerSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SimilarProductsDataSource(
    private val scope: CoroutineScope
) : PartnerSrpDataSource() {
    /**
     * Suspending function to load similar products.
     */
    private suspend fun loadSimilarProducts(
        conditionData: MNCPartnerSearchConditionData
    ): MNCPriceCompareResult {
        // Resumes with the result on success, or on failure with a ResponseFailureException
        // carrying the client's status code and message, which the catch in load unpacks again.
        return suspendCancellableCoroutine { emitter ->
            val requestId = MonocleApiClient.getPriceCompareSimilarProducts(
                conditionData,
                object : ResponseListener<MNCPriceCompareResult> {
                    override fun onSuccess(result: MNCPriceCompareResult) {
                        emitter.resume(result)
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        emitter.resumeWithException(ResponseFailureException(statusCode, msg))
                    }
                }
            )
            // When the coroutine is cancelled, for example through the returned request handle,
            // the client request is cancelled by its id too. A callback that still arrives
            // afterwards is ignored by the cancelled continuation.
            emitter.invokeOnCancellation {
                MonocleApiClient.cancelRequest(requestId)
            }
        }
    }

    override fun load(
        conditionData: MNCPartnerSearchConditionData,
        listener: IMNCPartnerSrpDataLoadedListener
    ): MNCCancellableRequest {
        val job = scope.launch {
            try {
                val result = loadSimilarProducts(conditionData)
                // The result is passed on as returned, with no further lookup.
                listener.onSuccess(result)
            } catch (e: Throwable) {
                // Errors from the client arrive as ResponseFailureException with their status
                // code; a cancelled load is reported as ERROR_CANCELED, as the client reports a
                // cancelled call, and rethrown; anything else is reported with status 0.
                if (e is CancellationException) {
                    listener.onFailure(MonocleConstants.ERROR_CANCELED, e.message)
                    // Rethrowing lets the job finish as cancelled instead of completing normally
                    // after the failure callback.
                    throw e
                }
                if (e is ResponseFailureException) {
                    listener.onFailure(e.statusCode, e.message)
                } else {
                    listener.onFailure(0, e.message)
                }
            }
        }
        return MNCCoroutineCancellableRequest(
            job
        )
    }
}
