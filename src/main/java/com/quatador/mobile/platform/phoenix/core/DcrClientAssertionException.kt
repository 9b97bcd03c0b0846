/*
 * Wraps a client assertion error body. Creating one at once logs an analytics error with its
 * message, error code and client ID, and its messages append the code.
 */
package com.quatador.mobile.platform.phoenix.core

import java.util.HashMap

/** Exception with the error body returned when fetching DCR client assertion params */
class DcrClientAssertionException(private val body: ClientAssertionErrorBody, private val clientID: String?) : Exception(body.message) {

    fun errorCode(): Int = body.errorCode

    override fun getLocalizedMessage(): String = this.toString();
    override fun toString(): String {
        // For example, message "x" with code 401 gives "x, error code: 401".
        return "$message, error code: ${errorCode()}"
    }

    init {
        val error: MutableMap<String, String> = HashMap()
        // A null client ID is logged as the literal text null.
        error["client_id"] = clientID ?: "null"
        AnalyticsTracker.getInstance().logErrorWithParams("phnx_dcr_get_client_assertion_params_failure", this.message, this.errorCode(), error)
    }

}
