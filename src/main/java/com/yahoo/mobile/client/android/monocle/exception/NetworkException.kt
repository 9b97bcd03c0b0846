/*
 * An IllegalStateException carrying a request type, a status code and an optional message.
 */
package com.yahoo.mobile.client.android.monocle.exception

class NetworkException(
    val type: NetworkRequestType,
    val statusCode: Int,
    message: String? = null
) : IllegalStateException(message)
