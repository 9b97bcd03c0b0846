/*
 * Wraps one optional business entity, null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class BizConnectEntityData(val entity: TDSBizConnectEntity? = null)
