/*
 * Holds an optional code, message and typed response, each null unless supplied.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class GqlExtensions<T>(val code: String? = null,
                       val message: String? = null,
                       val response: T? = null)
