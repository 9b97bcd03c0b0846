/*
 * Pairs an optional ExploreNtkBanner list with one optional ExploreNtkBannerAd, both null by
 * default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreNtkBannerResult(
    val banners: List<ExploreNtkBanner>? = null,
    val ad: ExploreNtkBannerAd? = null
)
