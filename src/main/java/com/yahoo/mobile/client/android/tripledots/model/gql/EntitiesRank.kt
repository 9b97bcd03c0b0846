/*
 * Pairs an optional list of Entity items with optional pagination, both null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class EntitiesRank(
    val entities: List<Entity>? = null,
    val pagination: TDSPagination? = null
)
