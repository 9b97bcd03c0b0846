/*
 * Runs device attestation off the main thread by fetching a nonce from the server, asking
 * SafetyNet to attest with it, then posting the returned JWS token back to the server and
 * reporting the outcome to the listener. doInBackground drives the flow and blocks on a
 * ConditionVariable until the success or failure listener opens it, so the background work lasts
 * until the asynchronous SafetyNet result is handled. The success listener makes the second
 * network call synchronously and judges the server reply by its nextAttestationTime. Network
 * failures in either phase go through reportNetworkError, which turns HTTP status codes into
 * negative error codes for the listener.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.AsyncTask
import android.os.ConditionVariable
import androidx.annotation.VisibleForTesting
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.quatador.mobile.network.core.Network
import com.quatador.mobile.network.core.NetworkException
import com.quatador.mobile.platform.phoenix.attestation.R
import java.net.HttpURLConnection
import java.util.concurrent.Executor
import org.json.JSONException
import org.json.JSONObject

/**
 * Task that sends attestation data to the server
 *
 * @param listener Device attestation response listener which gets notified when attestation succeeds or fails.
 * @param deviceID Base64 encoded device ID
 */
@Deprecated("Deprecated due to migration to Play Integrity")
@OpenForTesting
open class AttestDeviceTask(private val listener: DeviceAttestationResponse?,
                       private val deviceID: String):
    AsyncTask<Any?, Void?, Void?>() {

    /**
     * Holds the code last set by reportNetworkError, and stays -1 until a network error occurs.
     */
    private var errorCode: Int = -1

    /**
     * Requests attestation from Google in the background.
     *
     * @param params The first element is the Context to use
     */
    @Suppress("TooGenericExceptionCaught")
    override fun doInBackground(vararg params: Any?): Void? {
        // The caller must pass a Context as the first argument, as DeviceAttestation does with
        // execute(context), or the cast or index fails before any network call.
        val context = params[0] as Context
        try {
            // Get nonce
            val getAttestationNonceUri = buildGetAttestationNonceUri(context, deviceID)
            // This is a synchronous GET on the background thread, and a NetworkException here
            // skips attestation and is reported through the catch below.
            val nonceResponse = Network.getInstance(context).executeGetSync(context, getAttestationNonceUri, null)
            val nonce = getNonceFromJson(nonceResponse)

            // An empty nonce ends the task with -970 without contacting SafetyNet or blocking.
            if (nonce.isEmpty()) {
                listener?.onError(-970)
                return null
            }

            // Request attestation from Google
            val conditionVariable = ConditionVariable()
            val client = getSafetyNetClient(context)
            val task = client.attest(nonce.toByteArray(), context.getString(R.string.ATTEST_API_KEY))
            val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR
            // Both listeners run on the thread pool executor rather than the main thread, so they
            // can run and open the condition while this thread waits in block().
            task.addOnSuccessListener(executor, createSuccessListener(context, conditionVariable))
                .addOnFailureListener(executor, createFailureListener(conditionVariable))
            // Wait until listener is triggered before exiting
            conditionVariable.block()
        } catch (e: NetworkException) {
            // Reached only for failures fetching the nonce, because the POST's failures are caught
            // inside the success listener.
            reportNetworkError(e)
        }
        return null
    }

    @VisibleForTesting
    open fun createFailureListener(deviceAttestCompleteCondition: ConditionVariable): OnFailureListener {
        return OnFailureListener { e ->
            deviceAttestCompleteCondition.open()
            if (e is ApiException) {
                val message = e.localizedMessage
                // The log text is the status code's name, then ": ", then the exception's message.
                val description = CommonStatusCodes.getStatusCodeString(e.statusCode) + ": " + message
                AttestationTelemetry.getInstance().logErrorEvent(
                    "phnx_safetynet_attest_google_api_failure", "ApiException: $description")
            } else {
                AttestationTelemetry.getInstance().logErrorEvent(
                    "phnx_safetynet_attest_failure", e.message)
            }

            // Unblock client with an error code that indicates a failure in SafetyNet API
            listener?.onError(-970)
        }
    }

    @VisibleForTesting
    open fun createSuccessListener(
        context: Context,
        deviceAttestCompleteCondition: ConditionVariable
    ):
            OnSuccessListener<SafetyNetApi.AttestationResponse> {
        return OnSuccessListener<SafetyNetApi.AttestationResponse> { attestationResponse ->
            try {
                // The POST runs before the condition opens, so doInBackground stays blocked
                // through the whole server round trip.
                val result = sendAttestationForResponse(context, attestationResponse)

                // Trigger response to client as soon as data is received from the server
                deviceAttestCompleteCondition.open()

                // return failure if the server response is invalid
                if (parseSendTokenResponseFromJson(result) < 0) {
                    // Reached when the reply is not a JSON object (parsed as -1) or
                    // nextAttestationTime is negative, while a missing field yields 0 from optInt
                    // and counts as success.
                    listener?.onError(-970)
                } else {
                    AttestationTelemetry.getInstance().logEvent(
                        "phnx_safetynet_attest_success", null)
                    // notify the client on successful attestation
                    listener?.onSuccess()
                    AttestationTelemetry.getInstance().logEvent(
                        "phnx_finish_app_attestion_call_with_bucket", null)
                }
            } catch (e: NetworkException) {
                // Opening here too means a failed POST still releases doInBackground before the
                // error is mapped and reported.
                deviceAttestCompleteCondition.open()
                reportNetworkError(e)
            }
        }
    }

    @VisibleForTesting
    open fun getNonceFromJson(jsonResult: String): String {
        // This is an overridable wrapper, and doInBackground treats an empty result as failure.
        return parseNonceFromJson(jsonResult)
    }

    @Suppress("FunctionOnlyReturningConstant")
    fun getSafetyNetClient(context: Context): SafetyNetClient {
        return SafetyNet.getClient(context)
    }

    @VisibleForTesting
    open fun parseSendTokenResponseFromJson(result: String?): Int {
        try {
            // A JSONException, such as from a non-object body, is logged and mapped to -1, which
            // the success listener reports as -970.
            val sendTokenResponseJson = JSONObject(result)
            return sendTokenResponseJson.optInt("nextAttestationTime")
        } catch (e: JSONException) {
            AttestationTelemetry.getInstance().logErrorEvent("phnx_safetynet_attest_failure",
                "JSON Parsing exception")
            return -1
        }
    }

    @Throws(NetworkException::class)
    fun sendAttestationForResponse(context: Context, attestationResponse: SafetyNetApi.AttestationResponse): String {
        // Send attestation token to the server
        val jwsResult = attestationResponse.jwsResult
        val uri = buildSendAttestationUri(context)
        // The payload combines the JWS token from SafetyNet with this task's device ID.
        val sendAttestationPayload = buildSendAttestationRequestBody(context, jwsResult, this.deviceID, false)
        val httpHeaders = Util.HeaderBuilder.buildHeaders(context, null)
        // This is set on top of the common headers so the JSON body is sent with a matching
        // content type.
        httpHeaders["Content-Type"] = "application/json"
        return Network.getInstance(context).executeJsonPostSync(context, uri, httpHeaders,
            sendAttestationPayload.toString())
    }

    companion object {
        /**
         * HTTP 429 Too Many Requests has no constant in HttpURLConnection, so it is defined here
         * for the mapping below.
         */
        const val TOO_MANY_REQUESTS_ERROR = 429
    }

    private fun reportNetworkError(e: NetworkException) {
        // For example, a 429 response gives -972, a 403 gives -973, and a 500 falls through to
        // -970.
        errorCode = when (e.responseCode) {
            HttpURLConnection.HTTP_FORBIDDEN -> -973
            HttpURLConnection.HTTP_BAD_REQUEST -> -974
            TOO_MANY_REQUESTS_ERROR -> -972
            else -> -970
        }
        AttestationTelemetry.getInstance().logErrorEvent(
            "phnx_safetynet_attest_failure", e.localizedMessage)
        listener?.onError(errorCode)
    }
}
