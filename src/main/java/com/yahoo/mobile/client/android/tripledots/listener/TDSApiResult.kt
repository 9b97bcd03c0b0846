/*
 * Wraps an API outcome as either a response value or a throwable.
 */
package com.yahoo.mobile.client.android.tripledots.listener

sealed class TDSApiResult<out T> {
    data class Success<out T>(val response: T) : TDSApiResult<T>()
    data class Failure<out T>(val throwable: Throwable) : TDSApiResult<T>()
}
