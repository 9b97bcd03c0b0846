/*
 * Wraps an optional EntitiesRank that is null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class EntitiesRankData(
    val entitiesRank: EntitiesRank? = null
)
