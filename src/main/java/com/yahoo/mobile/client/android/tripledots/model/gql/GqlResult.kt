/*
 * Success wraps a value, and Failure is typed Nothing so it fits any GqlResult under covariance.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

sealed class GqlResult<out T> {

    data class Success<out T>(val value: T) : GqlResult<T>()

    data class Failure(val message: String?,
                       val throwable: Throwable?) : GqlResult<Nothing>()
}
