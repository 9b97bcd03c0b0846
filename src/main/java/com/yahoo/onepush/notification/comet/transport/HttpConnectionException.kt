/*
 * Wraps an HTTP or transport failure as an IOException with a response code plus either a response
 * body or an error type, depending on which constructor built it. Fields a constructor does not
 * set keep their defaults: error type 0 and an empty body. The annotation classes restrict, at
 * lint time, which constants callers may pass.
 */
package com.yahoo.onepush.notification.comet.transport

import androidx.annotation.IntDef
import java.io.IOException

class HttpConnectionException : IOException {

    val responseCode: Int
    var errorType: Int = 0
        private set
    var responseBody = ""
        private set

    constructor(@ResponseCode code: Int, msg: String?, responseBody: String?) : super(msg) {
        this.responseBody = responseBody ?: ""
        this.responseCode = code
    }

    constructor(@ResponseCode code: Int, msg: String?, @ErrorType errorCode: Int) : super(msg) {
        this.errorType = errorCode
        this.responseCode = code
    }

    constructor(@ResponseCode code: Int, msg: String?) : super(msg) {
        responseCode = code
    }

    /**
     * Prints every field, defaults included, e.g. "timeout, response code: 4, response body: ,
     * error type: 1".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        if (message != null) {
            sb.append(message + ", ")
        }
        sb.append("response code: $responseCode, ")
        sb.append("response body: $responseBody")
        sb.append(", error type: $errorType")
        return sb.toString()
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ERROR_TYPE_NETWORK_TIME_OUT)
    annotation class ErrorType

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        ERROR_CODE_DATA_TRANSPORT_ERROR,
        ERROR_CODE_NETWORK_UNAVAILABLE,
        ERROR_CODE_NETWORK_SSL_VERIFICATION_ERROR_DUE_TO_DATE_TIME,
        ERROR_CODE_NETWORK_TIME_OUT
    )
    annotation class ResponseCode

    companion object {
        /**
         * Error types and response codes are separate value sets, so the shared value 1 means
         * different things in each field.
         */
        const val ERROR_TYPE_NETWORK_TIME_OUT: Int = 1
        const val ERROR_CODE_DATA_TRANSPORT_ERROR: Int = 1
        const val ERROR_CODE_NETWORK_UNAVAILABLE: Int = 2
        const val ERROR_CODE_NETWORK_SSL_VERIFICATION_ERROR_DUE_TO_DATE_TIME: Int = 3
        const val ERROR_CODE_NETWORK_TIME_OUT: Int = 4
    }
}
