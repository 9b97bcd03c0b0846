/*
 * Suspends on the GraphQL client and returns its explore NTK banner result unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBannerResult

suspend inline fun fetchExploreNtkBanners(): ExploreNtkBannerResult = ApiClient.gqlClient.getExploreNtkBanners()
