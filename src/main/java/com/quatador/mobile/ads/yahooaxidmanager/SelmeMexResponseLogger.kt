/*
 * Receives the outcome of a SelmeMex request for one user. A non-null success pushes the request
 * and its ID set into requestSuccess and logs a success event. A failure pushes the request, its
 * error and a status code into requestFailure and logs a failure event. Both events carry request
 * context taken from the config. Exceptions are caught and logged to Debug.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.event.SelmeMexFailure
import com.quatador.mobile.ads.yahooaxidmanager.event.SelmeMexSuccess
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.status.SelmeMexRequestError

import io.opentelemetry.api.logs.Severity


internal class SelmeMexResponseLogger(
    private val userExtent: SelmeMexUserExtent,
    private val config: SelmeMexRequest.Config
) : Function5<SelmeMexRequest, Result<SelmeMexIdSet>, Int?, Long, String, Unit> {

    override fun invoke(
        request: SelmeMexRequest,
        selmeMexIdSetResult: Result<SelmeMexIdSet>,
        httpStatusCode: Int?,
        networkTime: Long,
        cookieString: String
    ) {
        try {
            if (selmeMexIdSetResult.isSuccess && selmeMexIdSetResult.getOrNull() != null) {
                val selmeMexIdSet = selmeMexIdSetResult.getOrNull()!!
                userExtent.requestSuccess.updateWithAction(Pair(request, selmeMexIdSet))
                Global.instance.analytics.logEvent(SelmeMexSuccess(
                    selmeMexIdSet,
                    httpStatusCode,
                    networkTime,
                    config.lat,
                    config.emailAddress.isNullOrEmpty().inverted(),
                    config.consentRecord,
                    cookieString,
                    config.envelopes != null))
            }

            if (selmeMexIdSetResult.isFailure) {
                // The safe cast gives null for any other exception type. In that case the reason
                // is null and the severity falls back to ERROR.
                val error = selmeMexIdSetResult.exceptionOrNull() as? SelmeMexRequestError
                // A missing HTTP status becomes 400 in the state update, but the analytics event
                // below still receives the original null.
                userExtent.requestFailure.updateWithAction(Triple(request, error, httpStatusCode ?: 400))
                Global.instance.analytics.logEvent(SelmeMexFailure(
                    httpStatusCode,
                    networkTime,
                    error?.reason,
                    error?.severity ?: Severity.ERROR,
                    config.lat,
                    config.emailAddress.isNullOrEmpty().inverted(),
                    config.consentRecord,
                    cookieString,
                    config.envelopes != null))
            }
        } catch (e: Exception) {
            Debug.logException(SelmeMexUserExtent.TAG, "Failed to update SelmeMex request response state with exception", e)
        }
    }
}
