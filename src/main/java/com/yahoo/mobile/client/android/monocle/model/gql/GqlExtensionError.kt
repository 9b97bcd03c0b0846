/*
 * Wraps a single nullable message string, which defaults to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

class GqlExtensionError<out T>(
    val message: String? = null
)
