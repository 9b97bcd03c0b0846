/*
 * Turns an HttpConnectionException into an ErrorLoggingResponse that holds an event name, a
 * numeric request error code and an error message. The response takes the caller's params map and
 * writes the keys s_e_msg and s_e_code into it. The code is chosen first by HTTP status and, for
 * 400 and 403, by a sub-code that ShadowfaxUtil parses from the message. A 400 with sub-code
 * 400001 also clears the cached registration id for the endpoint.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri
import java.net.HttpURLConnection
import java.util.Locale

object ShadowfaxNetworkHandler {

    @JvmStatic
    fun handleNetworkError(
        eventFail: String,
        eventNetworkFail: String,
        params: MutableMap<String, String>,
        e: HttpConnectionException,
        context: Context,
        endpoint: Uri
    ): ErrorLoggingResponse {
        // A null exception message becomes an empty string, so s_e_msg never receives null.
        val message = e.message ?: EMPTY_STR
        return ErrorLoggingResponse().apply {
            // The map is assigned by reference, so every write below also lands in the caller's
            // map.
            this.params = params
            // eventFail is the default, and only the response code 1 to 4 branch switches to
            // eventNetworkFail.
            eventName = eventFail
            this.params["s_e_msg"] = message
            // Response codes 1 to 4 are reported as network failures
            if (e.responseCode == 1 || e.responseCode == 2 || e.responseCode == 3 || e.responseCode == 4) {
                requestErrorCode = 1
                // Here errorMsg is the raw message, whereas 5xx and unmatched codes use the
                // formatted ERROR_MESSAGE.
                errorMsg = message
                eventName = eventNetworkFail
                this.params["s_e_code"] = requestErrorCode.toString()
            } else {
                when {
                    e.responseCode == HttpURLConnection.HTTP_BAD_REQUEST -> {
                        val errorCode =
                            ShadowfaxUtil.errorCodeFromMessage(message)
                        // Sub-code 400001 clears the cached registration id for this endpoint and
                        // reports 8, and any other 400 reports 3.
                        if (errorCode == 400001) {
                            ShadowfaxCache.clearRegistrationId(context, endpoint)
                            requestErrorCode = 8
                            this.params["s_e_code"] = requestErrorCode.toString()
                        } else {
                            requestErrorCode = 3
                            this.params["s_e_code"] = requestErrorCode.toString()
                        }
                        errorMsg = message
                    }
                    e.responseCode == HttpURLConnection.HTTP_FORBIDDEN -> {
                        // Sub-code 403001 maps to 9 and 403002 to 10. Any other 403 maps to 6 with
                        // the formatted message, and the message may be parsed twice on the way.
                        if (ShadowfaxUtil.errorCodeFromMessage(message)
                            == 403001
                        ) {
                            requestErrorCode = 9
                            errorMsg = message
                            this.params["s_e_code"] = requestErrorCode.toString()
                        } else if (ShadowfaxUtil.errorCodeFromMessage(message)
                            == 403002
                        ) {
                            requestErrorCode = 10
                            errorMsg = message
                            this.params["s_e_code"] = requestErrorCode.toString()
                        } else {
                            requestErrorCode = 6
                            errorMsg = String.format(
                                Locale.US, ShadowfaxNotificationManager.ERROR_MESSAGE, e.message, e.responseCode, e
                                    .responseBody
                            )
                            this.params["s_e_code"] = requestErrorCode.toString()
                        }
                    }
                    // The range is 500 through 599 inclusive, so 503 reports 2 while 600 falls
                    // through to the else branch and reports 6.
                    e.responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR &&
                            e.responseCode < 600 -> {
                        requestErrorCode = 2
                        errorMsg = String.format(
                            Locale.US, ShadowfaxNotificationManager.ERROR_MESSAGE, e.message, e.responseCode, e.responseBody
                        )
                        this.params["s_e_code"] = requestErrorCode.toString()
                    }
                    else -> {
                        requestErrorCode = 6
                        errorMsg = String.format(Locale.US, ShadowfaxNotificationManager.ERROR_MESSAGE, e.message, e.responseCode, e.responseBody)
                        // Only this branch replaces s_e_msg, putting the response body in place of
                        // the exception message.
                        this.params["s_e_msg"] = e.responseBody
                        this.params["s_e_code"] = requestErrorCode.toString()
                    }
                }
            }
        }
    }
}
