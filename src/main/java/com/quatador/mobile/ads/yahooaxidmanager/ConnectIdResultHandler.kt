/*
 * Receives the outcome of a ConnectId request and feeds it into the extent's success or failure
 * resource. It also logs a matching analytics event carrying the status code, load time, consent
 * record, whether the config cookie is non-empty, and the lat flag.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.event.ConnectIdFailure
import com.quatador.mobile.ads.yahooaxidmanager.event.ConnectIdSuccess
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectId
import com.quatador.mobile.ads.yahooaxidmanager.status.ConnectIdRequestError
import io.opentelemetry.api.logs.Severity

internal class ConnectIdResultHandler(
    val extent: ConnectIdUserExtent, val config: ConnectIdRequest.Config
) : Function4<ConnectIdRequest, Result<ConnectId>, Int?, Long, Unit> {

    override fun invoke(req: ConnectIdRequest, result: Result<ConnectId>, statusCode: Int?, timeToLoad: Long): Unit {
        try {
            val connectId = result.getOrNull()
            // A success whose ConnectId is null matches neither branch, so nothing is updated or
            // logged.
            if (result.isSuccess && connectId != null) {
                extent.requestSuccess.updateWithAction(Pair(req, connectId))
                Global.instance.analytics.logEvent(ConnectIdSuccess(connectId, statusCode, timeToLoad, config.consentRecord, config.cookie.isEmpty().inverted(), config.lat))
            } else if (result.isFailure) {
                val exception = result.exceptionOrNull()
                // Exceptions of any other type become a null error, and the failure event then
                // falls back to ERROR severity and a null reason.
                val err = exception as? ConnectIdRequestError
                extent.requestFailure.updateWithAction(Pair(req, err))
                Global.instance.analytics.logEvent(
                    ConnectIdFailure(
                        timeToLoad,
                        statusCode,
                        err?.severity ?: Severity.ERROR,
                        err?.reason,
                        config.consentRecord,
                        config.cookie.isEmpty().inverted(),
                        config.lat
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception thrown while updating resources or logging is caught here and only
            // logged, so it never reaches the caller.
            Debug.logException(ConnectIdUserExtent.TAG, "Failed to make request", e)
        }
    }
}
