/*
 * Holds an error message and extensions that take the same type parameter T.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class GqlExtensionError<T>(
    val message: String? = null,
    val extensions: GqlExtensions<T>? = null
)
