/*
 * Sends the serialized association data as a JSON POST and reports the outcome to both the
 * callback and telemetry. The target URL is the endpoint with the association path from the string
 * resources appended. The work runs synchronously on whatever thread executes this runnable. On an
 * HttpConnectionException, ShadowfaxNetworkHandler turns the error into the event name,
 * parameters, error code and message. Those values are used for both the telemetry event and
 * callback.onError. Other exception types are not caught here.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri
import android.os.SystemClock

/**
 * Runnable for performing the association POST network call
 */
internal class AssociateRequestRunnable(
    private val context: Context,
    private val endpoint: Uri,
    private val headers: Map<String, String>,
    private val associateData: String,
    private val callback: IRequestCallback
) : Runnable {

    override fun run() {
        // A monotonic clock is used so the logged duration is unaffected by changes to the wall
        // clock.
        val startTime = SystemClock.elapsedRealtime()
        val empty: MutableMap<String, String> = HashMap()
        val uriBuilder = endpoint.buildUpon()
        // The resource value is appended without encoding, so it must already be URL-encoded.
        uriBuilder.appendEncodedPath(context.getString(R.string.association_path))
        try {
            ShadowfaxNetworkAPI.getInstance(context)
                .executeJSONPost(context, uriBuilder.toString(), headers, associateData)
            // The callback runs before the success telemetry is logged. A telemetry failure cannot
            // hide the success, but it would propagate out of run().
            callback.onSuccess()
            EventLogger.getInstance()
                .logTelemetryEvent("shfx_association_success",
                    uriBuilder.toString(),
                    SystemClock.elapsedRealtime() - startTime,
                    200,
                    empty)
        } catch (e: HttpConnectionException) {
            // The handler receives the bare endpoint, not the full association URL.
            val response = ShadowfaxNetworkHandler.handleNetworkError("shfx_association_failure",
                "shfx_association_network_failure",
                empty,
                e,
                context,
                endpoint)
            EventLogger.getInstance()
                .logTelemetryEvent(response.eventName,
                    uriBuilder.toString(),
                    SystemClock.elapsedRealtime() - startTime,
                    e.responseCode,
                    response.params)
            callback.onError(response.requestErrorCode, response.errorMsg)
        }
    }

}
