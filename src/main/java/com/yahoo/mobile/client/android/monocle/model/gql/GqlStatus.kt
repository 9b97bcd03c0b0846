/*
 * Holds a status code and message, both nullable strings defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlStatus(
    val code: String? = null,
    val message: String? = null
)
