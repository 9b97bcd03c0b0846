/*
 * Holds one explore topic module: an optional banner plus an optional list of content items.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreTopic(
    val banner: ExploreTopicBanner? = null,
    val contents: List<ExploreTopicContent>? = null
)
