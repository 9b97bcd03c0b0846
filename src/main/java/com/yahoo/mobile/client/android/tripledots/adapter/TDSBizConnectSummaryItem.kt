/*
 * Row data with two cases: Brief holds a nullable entity and a full-size flag defaulting to false,
 * and LastMessage holds a nullable message and two nullable ids.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity

sealed class TDSBizConnectSummaryItem {
    data class Brief(val entity: TDSBizConnectEntity?, val isFullSize: Boolean = false) : TDSBizConnectSummaryItem()
    data class LastMessage(val message: TDSMessage?, val aliasId: String?, val entityId: String?) : TDSBizConnectSummaryItem()
}
