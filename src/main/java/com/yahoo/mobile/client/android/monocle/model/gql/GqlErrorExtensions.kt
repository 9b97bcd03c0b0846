/*
 * Holds an optional error code and nested response details, both defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlErrorExtensions(
    val code: String? = null,
    val response: GqlErrorResponse? = null,
)
