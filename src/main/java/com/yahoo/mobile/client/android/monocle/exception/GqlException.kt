/*
 * Wraps a GqlError and reuses its message; statusCode is null when any nested part is missing.
 */
package com.yahoo.mobile.client.android.monocle.exception

import com.yahoo.mobile.client.android.monocle.model.gql.GqlError

class GqlException(val error: GqlError) : IllegalStateException(error.message) {
    val statusCode: Int? get() = error.extensions?.response?.status
}
