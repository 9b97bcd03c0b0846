/*
 * Generic response wrapper holding an optional typed data payload and optional error list.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

class GqlDataModel<T> {
    var data: T? = null
    var errors: List<GqlError>? = null
}
