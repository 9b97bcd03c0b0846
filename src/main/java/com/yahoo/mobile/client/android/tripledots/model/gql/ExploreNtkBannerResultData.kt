/*
 * Outer wrapper holding an optional ExploreNtkBannerResult, which is null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreNtkBannerResultData(val result: ExploreNtkBannerResult? = null)
