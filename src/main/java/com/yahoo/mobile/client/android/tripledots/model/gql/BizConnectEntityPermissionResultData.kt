/*
 * Holds an optional entity permission result, null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectEntityPermissionResultData(
    val result: BizConnectEntityPermissionResult? = null
)
