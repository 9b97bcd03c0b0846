/*
 * Wraps an optional ExploreBannerResult in its result field, null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreBannerData(
    val result: ExploreBannerResult? = null
)
