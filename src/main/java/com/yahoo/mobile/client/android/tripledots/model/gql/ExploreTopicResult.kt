/*
 * Pairs a nullable list of topic modules with nullable pagination information.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class ExploreTopicResult(
    val modules: List<ExploreTopic>? = null,
    val pagination: TDSPagination? =null
)
