/*
 * Wraps two GraphQL queries, hot keywords and remote configs, in Result so that callers handle
 * failures without try/catch.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider

class MCSStoreFrontRepository constructor(
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
) {
    suspend fun getHotKeyword() = runCatching {
        graphQLServiceProvider.provideService().getHotKeyword()
    }

    suspend fun getRemoteConfigs() = runCatching {
        // The !! makes a null response fail, so only the remoteConfigs field is unwrapped and
        // returned.
        graphQLServiceProvider.provideService().getRemoteConfigs()!!.remoteConfigs
    }
}
