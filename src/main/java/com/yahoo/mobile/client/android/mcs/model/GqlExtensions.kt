/*
 * Holds the extension block of a GraphQL error: a code and an optional typed response.
 */
package com.yahoo.mobile.client.android.mcs.model

class GqlExtensions<out T>(
        val code: String? = null,
        val response: T? = null
)
