/*
 * Wraps a nullable list of clear user data results.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ClearUserDataResultData (
        val result: List<ClearUserDataResult>? = null
)
