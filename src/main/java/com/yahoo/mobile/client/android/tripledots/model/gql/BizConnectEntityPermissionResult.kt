/*
 * Holds an optional list of entity permission entries, null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectEntityPermissionResult(val entityPerms: List<BizConnectEntityPermission>? = null)
