package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * Indicates the image search related API has error response.
 *
 * @param type The type of the failed request
 * @param statusCode The status code
 * @param message The message of the exception
 */
class NetworkException(
    val type: NetworkRequestType,
    val statusCode: Int,
    message: String? = null
) : IllegalStateException(message)
