/*
 * Pairs an entity id and status string with an optional entity, all nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectEntityPermission(
    val entityId: String? = null,
    val status: String? = null,
    val entity: TDSBizConnectEntity? = null
)
