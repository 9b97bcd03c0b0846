/*
 * Holds the URL, numeric status and status text of an error response, all nullable.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlErrorResponse(
    val url: String? = null,
    val status: Int? = null,
    val statusText: String? = null,
)
