/*
 * Receives the outcome of a LiveIntent request and records it. A non-null success pushes the
 * request and its ID set into requestSuccess and logs a success analytics event built from the
 * extent's current idSet. A failure pushes the request into requestFailure and logs a failure
 * event carrying the error's severity and reason. Any exception raised while doing this is caught
 * and sent to Debug, so callers never see it.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.event.LiveIntentResolveFailure
import com.quatador.mobile.ads.yahooaxidmanager.event.LiveIntentResolveSuccess
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.quatador.mobile.ads.yahooaxidmanager.status.LiveIntentRequestError


internal class LiveIntentResponseLogger(
    private val extent: LiveIntentExtent,
    private val config: LiveIntentRequest.Config
) : Function6<LiveIntentRequest, Result<LiveIntentIdSet>, Int?, Int?, Long?, String?, Unit> {

    override fun invoke(
        request: LiveIntentRequest,
        liveIntentIdSetResult: Result<LiveIntentIdSet>,
        pingCount: Int?,
        cookieAge: Int?,
        networkTime: Long?,
        customCookies: String?
    ) {
        try {
            // A success that carries a null value enters neither branch, so nothing is recorded or
            // logged.
            if (liveIntentIdSetResult.isSuccess && liveIntentIdSetResult.getOrNull() != null) {
                val liveIntentIdSet = liveIntentIdSetResult.getOrNull()!!
                extent.requestSuccess.updateWithAction(Pair(request, liveIntentIdSet))
                // IDs are read from the extent's idSet state rather than from the response; if
                // that state is null, an empty list is logged.
                val ids = extent.idSet.value()?.ids ?: emptyList()
                Global.instance.analytics.logEvent(LiveIntentResolveSuccess(
                    ids,
                    pingCount,
                    networkTime,
                    config.consentRecord,
                    customCookies?.contains("A3") == true,
                    config.limitedAdTracking))
            }

            if (liveIntentIdSetResult.isFailure) {
                // requestFailure is updated before the cast below. If the exception is not a
                // LiveIntentRequestError, the cast throws, the catch logs it, and no failure event
                // is sent.
                extent.requestFailure.updateWithAction(request)
                val error = (liveIntentIdSetResult.exceptionOrNull() as LiveIntentRequestError)
                Global.instance.analytics.logEvent(LiveIntentResolveFailure(
                    networkTime,
                    pingCount,
                    cookieAge,
                    error.severity,
                    error.reason,
                    config.limitedAdTracking,
                    config.consentRecord,
                    customCookies?.contains("A3") == true))
            }
        } catch (e: Exception) {
            Debug.logException(LiveIntentExtent.TAG, "Failed to update LiveIntent request response state with exception", e)
        }
    }
}
