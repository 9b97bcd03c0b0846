/*
 * Holds an ad's image, alias and url, each nullable and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreNtkBannerAd(
    val image: String? = null,
    val alias: String? = null,
    val url: String? = null
)
