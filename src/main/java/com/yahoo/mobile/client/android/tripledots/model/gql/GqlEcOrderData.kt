/*
 * Wraps a single order as result, which defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlEcOrderData(
    val result: GqlEcOrder? = null
)
