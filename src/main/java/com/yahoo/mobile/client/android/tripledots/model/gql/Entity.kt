/*
 * Holds an entity's uuid, name and TDSBizConnectEntity, each nullable and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class Entity(
    val uuid: String? = null,
    val name: String? = null,
    val entity: TDSBizConnectEntity? = null
)
