/*
 * Models the failures of a ConnectId request as a closed set of exceptions, each carrying a fixed
 * reason text, a numeric code and an OpenTelemetry log severity. Callers can match them
 * exhaustively with when and read the three properties for logging. The Throwable message stays
 * null because the base Exception is built with no arguments.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

import io.opentelemetry.api.logs.Severity

/**
 * Each case fixes its own reason, code and severity; codes 102 to 108 are shared with the
 * LiveIntent and SelmeMex errors, and 101 is never used here.
 */
sealed class ConnectIdRequestError : Exception() {
    abstract val reason: String
    abstract val errorCode: Int
    /**
     * Only NoNetworkConnection and RequestCanceled use WARN; every other case reports ERROR.
     */
    abstract val severity: Severity

    object HttpStatusCodeError : ConnectIdRequestError() {
        override val reason: String = "HTTP status code error"
        override val errorCode: Int = 102
        override val severity: Severity = Severity.ERROR
    }

    object EmptyResponsePayload : ConnectIdRequestError() {
        override val reason: String = "Empty response payload"
        override val errorCode: Int = 103
        override val severity: Severity = Severity.ERROR
    }

    object UnexpectedSchema : ConnectIdRequestError() {
        override val reason: String = "Unexpected schema"
        override val errorCode: Int = 105
        override val severity: Severity = Severity.ERROR
    }

    object InvalidJSON : ConnectIdRequestError() {
        override val reason: String = "Invalid JSON"
        override val errorCode: Int = 104
        override val severity: Severity = Severity.ERROR
    }

    object NoNetworkConnection : ConnectIdRequestError() {
        override val reason: String = "No network connection"
        override val errorCode: Int = 106
        override val severity: Severity = Severity.WARN
    }

    object RequestCanceled : ConnectIdRequestError() {
        override val reason: String = "Request canceled"
        override val errorCode: Int = 108
        override val severity: Severity = Severity.WARN
    }

    data class UnknownError(
        val error: Throwable? = null
    ) : ConnectIdRequestError() {
        /**
         * Built once at construction from the wrapped throwable's toString, so a null error gives
         * "Unknown error: null"; as a data class, two instances are equal when their errors are
         * equal.
         */
        override val reason: String = "Unknown error: $error"
        override val errorCode: Int = 107
        override val severity: Severity = Severity.ERROR
    }
}
