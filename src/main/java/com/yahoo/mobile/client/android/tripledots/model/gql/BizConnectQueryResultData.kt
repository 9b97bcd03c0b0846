/*
 * Wraps a query result in a nullable result field that defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectQueryResultData(
    val result: BizConnectQueryResult? = null
)
