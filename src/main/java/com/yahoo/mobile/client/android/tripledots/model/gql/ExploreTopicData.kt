/*
 * Wraps the explore topic result; a missing result stays null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreTopicData(
    val result: ExploreTopicResult? = null
)
