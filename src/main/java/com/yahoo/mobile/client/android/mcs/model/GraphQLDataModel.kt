/*
 * Wraps a GraphQL reply, holding the typed data and an optional list of errors.
 */
package com.yahoo.mobile.client.android.mcs.model

class GraphQLDataModel<T> {
    var data: T? = null
    var errors: List<GqlExtensionError<T>>? = null
        private set
}
