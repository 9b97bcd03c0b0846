/*
 * Holds one GraphQL error: its message and optional extensions with a typed payload.
 */
package com.yahoo.mobile.client.android.mcs.model

class GqlExtensionError<out T>(
        val message: String? = null,
        val extensions: GqlExtensions<T>? = null
)
