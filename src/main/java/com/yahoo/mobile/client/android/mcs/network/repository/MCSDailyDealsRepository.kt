/*
 * Fetches daily deals through the GraphQL service, which the provider supplies anew on each call,
 * and returns the outcome as a Result instead of throwing.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.model.DailyDeals
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLBodyBuilder
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider

class MCSDailyDealsRepository constructor(
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
) {
    suspend fun getDailyDeals(): Result<DailyDeals> {
        // The request body is built before the guarded call, so its failures are not wrapped
        val body = MCSGraphQLBodyBuilder().add("isMobileOnly", 1).build()
        return runCatching {
            // The !! turns a null response into a NullPointerException, which runCatching reports
            // as a failed Result.
            graphQLServiceProvider.provideService().getDailyDeals(
                body = body
            )!!
        }
    }
}
