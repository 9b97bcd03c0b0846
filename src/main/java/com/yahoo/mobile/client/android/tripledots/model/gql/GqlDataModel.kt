package com.yahoo.mobile.client.android.tripledots.model.gql

/**
 * <T> is the type of [data]
 */
class GqlDataModel<T> {
    var data: T? = null

    /**
     * Errors can be present alongside data, so check both; null means none were reported.
     */
    var errors: List<GqlExtensionError<T>>? = null
        private set
}
