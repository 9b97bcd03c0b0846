/*
 * Lists the ways a SelmeMex request can fail as sealed exception cases, each fixing a reason
 * string, an integer code and an OpenTelemetry severity for logging. All cases but UnknownError
 * are singleton objects, so a when over the sealed type is exhaustive and cases compare by
 * identity. HttpStatusCodeError holds no value, so the status code itself is not kept.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

import io.opentelemetry.api.logs.Severity

/**
 * Codes run 102 to 108 and match the other request error families, so ERROR_DOMAIN is what marks
 * them as SelmeMex.
 */
sealed class SelmeMexRequestError : Exception() {
    abstract val reason: String
    abstract val errorCode: Int
    abstract val severity: Severity

    companion object {
        /**
         * A compile-time constant read through the class name, not from an instance.
         */
        const val ERROR_DOMAIN: String = "SelmeMexRequestError"
    }

    object HttpStatusCodeError : SelmeMexRequestError() {
        override val reason: String = "HTTP status code error"
        override val errorCode: Int = 102
        override val severity: Severity = Severity.ERROR
    }

    object EmptyResponsePayload : SelmeMexRequestError() {
        override val reason: String = "Empty response payload"
        override val errorCode: Int = 103
        override val severity: Severity = Severity.ERROR
    }

    object UnexpectedSchema : SelmeMexRequestError() {
        override val reason: String = "Unexpected schema"
        override val errorCode: Int = 105
        override val severity: Severity = Severity.ERROR
    }

    object InvalidJSON : SelmeMexRequestError() {
        override val reason: String = "Invalid JSON"
        override val errorCode: Int = 104
        override val severity: Severity = Severity.ERROR
    }

    object NoNetworkConnection : SelmeMexRequestError() {
        override val reason: String = "No network connection"
        override val errorCode: Int = 106
        override val severity: Severity = Severity.WARN
    }

    object RequestCanceled : SelmeMexRequestError() {
        override val reason: String = "Request canceled"
        override val errorCode: Int = 108
        override val severity: Severity = Severity.WARN
    }

    data class UnknownError(
        val error: Throwable? = null,
    ) : SelmeMexRequestError() {
        /**
         * Formats the throwable with its toString when the object is made, so the text does not
         * follow later changes; with no argument it reads "Unknown error: null".
         */
        override val reason: String = "Unknown error: $error"
        override val errorCode: Int = 107
        override val severity: Severity = Severity.ERROR
    }
}
