/*
 * Loads price-comparison group products for a search condition and delivers them to a listener.
 * The callback-based MonocleApiClient request is wrapped in a cancellable suspension and run as a
 * coroutine in the caller-supplied scope. The launched job is handed back inside an
 * MNCCoroutineCancellableRequest. Cancelling that request cancels the job, which ends the
 * suspension with a cancellation and cancels the client task by its id.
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
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class ChartProductsDataSource(private val scope: CoroutineScope): PartnerSrpDataSource() {

    /**
     * Resumes with the result on success, or with a ResponseFailureException carrying the status
     * code and message on failure. A callback that arrives after the coroutine was cancelled is
     * ignored by the continuation.
     */
    private suspend fun loadGroupProducts(conditionData: MNCPartnerSearchConditionData) =
        suspendCancellableCoroutine<MNCPriceCompareResult> { continuation ->
            val taskId = MonocleApiClient.getPriceCompareGroupProducts(conditionData, object : ResponseListener<MNCPriceCompareResult> {
                override fun onSuccess(result: MNCPriceCompareResult) {
                    continuation.resume(result)
                }

                override fun onFailure(statusCode: Int, msg: String?) {
                    continuation.resumeWithException(ResponseFailureException(statusCode, msg))
                }
            })

            // Registered after the request starts, so taskId is already known. Cancelling the
            // coroutine while it waits stops the network call instead of leaving it running.
            continuation.invokeOnCancellation {
                MonocleApiClient.cancelRequest(taskId)
            }
        }

    override fun load(
        conditionData: MNCPartnerSearchConditionData,
        listener: IMNCPartnerSrpDataLoadedListener
    ): MNCCancellableRequest {
        val job = scope.launch {
            try {
                val result = loadGroupProducts(conditionData)
                listener.onSuccess(result)
            } catch (throwable: Throwable) {
                // A cancelled load is reported as ERROR_CANCELED, as the client reports a
                // cancelled call, and rethrown.
                if (throwable is CancellationException) {
                    listener.onFailure(MonocleConstants.ERROR_CANCELED, throwable.message)
                    throw throwable
                }
                // Failures from the client reach the listener with their own status code and
                // message.
                if (throwable is ResponseFailureException) {
                    listener.onFailure(throwable.statusCode, throwable.message)
                } else {
                    // Any other throwable is reported with status code 0.
                    listener.onFailure(0, throwable.message)
                }
            }
        }
        // The caller holds only this wrapper, and cancelling it is the way to stop both the
        // coroutine and the request.
        return MNCCoroutineCancellableRequest(job)
    }
}
