/*
 * Wraps a nullable list of DiscoverPopularCategory items, which defaults to null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory

data class ExploreCategoriesResult(
    val categories: List<DiscoverPopularCategory>? = null
)
