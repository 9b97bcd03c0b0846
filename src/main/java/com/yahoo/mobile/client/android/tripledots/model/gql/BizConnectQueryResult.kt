/*
 * Holds a page of biz connect entities and its pagination; both are nullable and default to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class BizConnectQueryResult(
        val entities: List<TDSBizConnectEntity>? = null,
        val pagination: TDSPagination? = null
)
