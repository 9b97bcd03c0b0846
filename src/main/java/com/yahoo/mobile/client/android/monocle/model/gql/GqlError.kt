/*
 * Error entry where message defaults to null but extensions must always be passed, possibly null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlError(
    val message: String? = null,
    val extensions: GqlErrorExtensions?
)
