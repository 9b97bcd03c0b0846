/*
 * Sends one subscribe/unsubscribe request on whatever thread runs it, reporting to the callback
 * and logging telemetry. The request's association and tag arrays are serialised into a
 * RequestData.Subscription body and posted as JSON to the endpoint's subscription path. On success
 * or on an HttpConnectionException, the elapsed time is logged as a telemetry event and the
 * callback is told the outcome.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import java.net.HttpURLConnection

class SubscribeRequestRunnable(
    private val context: Context,
    private val endpoint: Uri,
    private val headers: Map<String, String>,
    private val request: SubscribeRequest,
    private val callback: IRequestCallback,
) : Runnable {

    @VisibleForTesting
    fun createSubscriptionsData(request: SubscribeRequest): String {
        val data = RequestData.Subscription()
        data.associationJson = request.associationJson
        data.subscribeTags = request.subscribeTags
        data.unsubscribeTags = request.unsubscribeTags
        return data.toJson()
    }

    override fun run() {
        val telemetryParams = HashMap<String, String>()
        // appendEncodedPath adds the subscription path resource as given, without encoding it
        // again.
        val uriBuilder = endpoint.buildUpon().apply { appendEncodedPath(context.getString(R.string.subscription_path)) }
        // elapsedRealtime is a monotonic clock, so a wall-clock change cannot skew the logged
        // duration.
        val startTime = SystemClock.elapsedRealtime()

        try {
            val data = createSubscriptionsData(request)
            ShadowfaxNetworkAPI.getInstance(context).executeJSONPost(context, uriBuilder.toString(), headers, data)
            // Success telemetry records HTTP_OK as the code and is logged after the callback.
            callback?.onSuccess()
            EventLogger.getInstance().logTelemetryEvent(
                "shfx_subscription_success",
                uriBuilder.toString(),
                SystemClock.elapsedRealtime() - startTime,
                HttpURLConnection.HTTP_OK,
                telemetryParams
            )
        } catch (e: HttpConnectionException) {
            // The handler chooses between the two event names and builds the error code, message
            // and params.
            val errorInfo = ShadowfaxNetworkHandler.handleNetworkError(
                "shfx_subscription_failure",
                "shfx_subscription_network_failure",
                telemetryParams,
                e, context, endpoint
            )
            EventLogger.getInstance().logTelemetryEvent(
                errorInfo.eventName,
                uriBuilder.toString(),
                SystemClock.elapsedRealtime() - startTime,
                e.responseCode,
                errorInfo.params
            )
            // Only HttpConnectionException is caught here; any other exception escapes run without
            // reaching the callback.
            callback?.onError(errorInfo.requestErrorCode, errorInfo.errorMsg)
        }
    }
}
