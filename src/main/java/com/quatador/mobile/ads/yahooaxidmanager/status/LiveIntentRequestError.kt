/*
 * Describes LiveIntent request failures as sealed exception cases, each with a reason, a numeric
 * code and a log severity. Most cases are singleton objects, so they compare by identity. Only
 * HttpStatusCode and UnknownError are data classes that carry a value, which changes their reason
 * text but not their code.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

import io.opentelemetry.api.logs.Severity

/**
 * ERROR_DOMAIN tags these codes; code 102 alone does not tell a LiveIntent failure from a
 * ConnectId or SelmeMex one.
 */
sealed class LiveIntentRequestError : Exception() {
    abstract val reason: String
    abstract val errorCode: Int
    /**
     * WARN is used only by NoNetworkConnection and RequestCanceled; each other case is ERROR, so
     * severity alone separates those two from the rest.
     */
    abstract val severity: Severity

    companion object {
        const val ERROR_DOMAIN: String = "LiveIntentRequestError"
    }

    data class HttpStatusCode(val statusCode: Int) : LiveIntentRequestError() {
        /**
         * The status goes into the reason only: for example, 503 gives "HTTP status code 503",
         * while errorCode stays 102 for every status.
         */
        override val reason: String = "HTTP status code $statusCode"
        override val errorCode: Int = 102
        override val severity: Severity = Severity.ERROR
    }

    object EmptyResponsePayload : LiveIntentRequestError() {
        override val reason: String = "Empty response payload"
        override val errorCode: Int = 103
        override val severity: Severity = Severity.ERROR
    }

    object UnexpectedSchema : LiveIntentRequestError() {
        override val reason: String = "Unexpected schema"
        override val errorCode: Int = 105
        override val severity: Severity = Severity.ERROR
    }

    object InvalidJSON : LiveIntentRequestError() {
        override val reason: String = "Invalid JSON"
        override val errorCode: Int = 104
        override val severity: Severity = Severity.ERROR
    }

    object NoNetworkConnection : LiveIntentRequestError() {
        override val reason: String = "No network connection"
        override val errorCode: Int = 106
        override val severity: Severity = Severity.WARN
    }

    object RequestCanceled : LiveIntentRequestError() {
        override val reason: String = "Request canceled"
        override val errorCode: Int = 108
        override val severity: Severity = Severity.WARN
    }

    data class UnknownError(
        val error: Throwable? = null,
    ) : LiveIntentRequestError() {
        /**
         * The text is fixed when the instance is made, and a null error makes the reason end in
         * "null".
         */
        override val reason: String = "Unknown error: $error"
        override val errorCode: Int = 107
        override val severity: Severity = Severity.ERROR
    }
}
