/*
 * Holds a result as success with data, as error with a message and optional data, or as loading
 * with optional data.
 */
package com.quatador.mobile.ads.adFeedback.utils

sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
