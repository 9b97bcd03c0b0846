/*
 * Wraps a failed service connection or request with a type, a description and its cause; toString
 * shows all three in brackets.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

class UPSError(
    val type: Type,
    val description: String,
    cause: Throwable,
) : RuntimeException(description, cause) {
    enum class Type {
        SERVICE_CONNECTION_ERROR,
        SERVICE_REQUEST_ERROR,
    }

    override fun toString(): String = "[Error Code: $type, Details: $description, Error Message: ${cause?.message}]"
}
